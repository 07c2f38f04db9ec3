/**
 * Builds the eight-sided level table from fractions of the container size, with two corner
 * pockets, fifteen equal red balls and the white ball.
 */
class Level3Table extends PolygonTable {

  Level3Table(JavaPoolCanvas theCanvas) {
    super(theCanvas);
	double theWidth = mContainerWidth;
	double theHeight = mContainerHeight;
	// Each side starts where the previous one ends, and the eighth returns to (W/4, H/12), which
	// closes the outline. On a 600 by 480 container this first side runs from (150,40) to
	// (200,160).
	myTablePolygon.addSide(new LineSegment(theWidth/4.0,theHeight/12.0,
											theWidth/3.0,theHeight/3.0));
	myTablePolygon.addSide(new LineSegment(theWidth/3.0,theHeight/3.0,
											theWidth/6.0,theHeight*5.0/24.0));
	myTablePolygon.addSide(new LineSegment(theWidth/6.0,theHeight*5.0/24.0,
											theWidth/12.0,theHeight*11.0/24.0));
	myTablePolygon.addSide(new LineSegment(theWidth/12.0,theHeight*11.0/24.0,
											theWidth*7.0/24.0,theHeight*11.0/12.0));
	myTablePolygon.addSide(new LineSegment(theWidth*7.0/24.0,theHeight*11.0/12.0,
											theWidth,theHeight*21.0/24.0));
	myTablePolygon.addSide(new LineSegment(theWidth,theHeight*21.0/24.0,
	                                       theWidth*3.0/4.0,theHeight*9.0/24.0));
	myTablePolygon.addSide(new LineSegment(theWidth*3.0/4.0,theHeight*9.0/24.0,
											theWidth,theHeight/12.0));   
	myTablePolygon.addSide(new LineSegment(theWidth,theHeight/12.0,
	                                       theWidth/4.0,theHeight/12.0));      		   		   						
	// Both pockets sit on outline corners with a radius of 2.7 ball radii. inPocket sinks a ball
	// whose centre comes within that distance.
	myPockets.addElement(new Pocket(theWidth/6.0, theHeight*5.0/24.0, ballRadius*2.7));
	myPockets.addElement(new Pocket(theWidth,theHeight*21.0/24.0, ballRadius*2.7));
	// A seventh of the width, to the left; on a 600-wide container that is about -85.7.
	mySetupOffsetX = -mContainerWidth/7.0;
	addRedBalls(15);
	addWhiteBall();
  }
  
  /**
   * Adds the given count of standard-mass, standard-radius balls numbered from 0, each created at
   * (0,0) before addBall. With 15 this includes number 8, which sinkBall penalizes if pocketed
   * while other balls remain.
   */
  public void addRedBalls(int myNumBalls) {
	for (int i = 0; i<myNumBalls; i++) {
		addBall(new PoolBall(i, 0.0, 0.0, ballMass, ballRadius, this));
	}
  }
}
