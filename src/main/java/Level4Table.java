/**
 * Builds the rectangular level table whose four sides are the container edges, with a pocket at
 * each corner, fifteen balls of graded sizes and the white ball.
 */
class Level4Table extends PolygonTable {

  Level4Table(JavaPoolCanvas theCanvas) {
    super(theCanvas);
	double theWidth = mContainerWidth;
	double theHeight = mContainerHeight;
	// Sides go bottom, right, top, left in mixed directions. collideTime tests contact at both
	// plus and minus the radius, so the orientation of each normal does not matter.
	myTablePolygon.addSide(new LineSegment(0.0,theHeight,theWidth,theHeight));
	myTablePolygon.addSide(new LineSegment(theWidth,0.0,theWidth,theHeight));
	myTablePolygon.addSide(new LineSegment(0.0,0.0,theWidth,0.0));
	myTablePolygon.addSide(new LineSegment(0.0,0.0,0.0,theHeight));
	// Corner pockets of radius 2.5 ball radii, a little smaller than the 2.7 used on the
	// eight-sided table.
	myPockets.addElement(new Pocket(0.0, theHeight, ballRadius*2.5));
	myPockets.addElement(new Pocket(0.0, 0.0, ballRadius*2.5));
	myPockets.addElement(new Pocket(theWidth,theHeight, ballRadius*2.5));
	myPockets.addElement(new Pocket(theWidth,0.0, ballRadius*2.5));
	// Numbers 0 to 14 each appear once, with 8 and 4 trading places in the list. Mass and radius
	// rise together, from 0.5 mass with 0.7 radius up to 4 times the mass with 1.34 times the
	// radius.
	addBall(new PoolBall(0, 0.0, 0.0, ballMass*0.5, ballRadius*0.7, this));	
	addBall(new PoolBall(1, 0.0, 0.0, ballMass*0.75, ballRadius*0.8, this));
	addBall(new PoolBall(2, 0.0, 0.0, ballMass*0.75, ballRadius*0.8, this));
	addBall(new PoolBall(3, 0.0, 0.0, ballMass*0.9, ballRadius*0.93, this));
	addBall(new PoolBall(8, 0.0, 0.0, ballMass*0.9, ballRadius*0.93, this));
	addBall(new PoolBall(5, 0.0, 0.0, ballMass*0.9, ballRadius*0.93, this));
	addBall(new PoolBall(6, 0.0, 0.0, ballMass, ballRadius, this));
	addBall(new PoolBall(7, 0.0, 0.0, ballMass*2.0, ballRadius*1.1, this));
	addBall(new PoolBall(4, 0.0, 0.0, ballMass*2.0, ballRadius*1.1, this));
	addBall(new PoolBall(9, 0.0, 0.0, ballMass, ballRadius, this));
	addBall(new PoolBall(10, 0.0, 0.0, ballMass*3.0, ballRadius*1.26, this));
	addBall(new PoolBall(11, 0.0, 0.0, ballMass*2.0, ballRadius*1.1, this));
	addBall(new PoolBall(12, 0.0, 0.0, ballMass*4.0, ballRadius*1.34, this));
	addBall(new PoolBall(13, 0.0, 0.0, ballMass*2.0, ballRadius*1.1, this));
	addBall(new PoolBall(14, 0.0, 0.0, ballMass*3.0, ballRadius*1.26, this));
	addWhiteBall();
  }
  
  /**
   * Adds the given count of standard-mass, standard-radius balls numbered from 0, each created at
   * (0,0) before addBall.
   */
  public void addRedBalls(int myNumBalls) {
	for (int i = 0; i<myNumBalls; i++) {
		addBall(new PoolBall(i, 0.0, 0.0, ballMass, ballRadius, this));
	}
  }
}
