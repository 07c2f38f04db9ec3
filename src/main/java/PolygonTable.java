import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Table bounded by a polygon. Time advances from event to event, so each collision is handled at
 * its exact moment.
 */
abstract class PolygonTable extends PoolTable {
  double myTableWidth;
  double myTableHeight;

  TablePolygon myTablePolygon;
  // pockets of the table
  Vector myPockets;
  int nPockets;
  double halfWidth;
  
  // collision data
  LineSegment collideSide;
  PoolBall collideBallA;
  PoolBall collideBallB;
  PoolBall collideSideBall;
  LineSegment LastCollideSide;
  PoolBall LastCollideBallA;
  PoolBall LastCollideBallB;
  PoolBall LastCollideSideBall;

  PoolBall collidePointBall;

  vector2 collidePoint;
  vector2 LastCollidePoint;
  PoolBall LastCollidePointBall;

  PolygonTable(JavaPoolCanvas theCanvas) { 
    super(20, 0.0065, 0.001, 0.2, 0.2, theCanvas);
    myTableWidth = mContainerWidth;
	myTableHeight = mContainerHeight;
    myTablePolygon = new TablePolygon(scaling);
    // Initial capacity 4, growing by 2.
    myPockets = new Vector(4, 2);
    halfWidth = myTableWidth / 2.0;
	// collision data
    collideSide = null;
    collideBallA = null;
    collideBallB = null;
    collideSideBall = null;
    LastCollideSide = null;
    LastCollideBallA = null;
    LastCollideBallB = null;
    LastCollideSideBall = null;
  }

  //  find the ball-ball collision that will happen first
  private double ballCollideTime() {
    // 10000 stands for "none found". iterate also caps dt by the time left in the step.
    double shortestTime = 10000.0;
    for (int i=0; i<nBalls-1; i++) {
      for (int j=i+1; j<nBalls; j++) {
        double time = balls[i].collideTime(balls[j]);
        // Skips the pair that just collided. Otherwise a pair still touching would be found again
        // at near-zero time and stall the step.
        if ((time<shortestTime) && (time>0.0) && 
           !((balls[i]==LastCollideBallA) && (balls[j]==LastCollideBallB))) {  
          shortestTime = time;
          collideBallA = balls[i];
          collideBallB = balls[j];
        }
      }
    }
    return shortestTime;
  }

  // find the polygon-ball collision that will happen first
  public double boundaryCollideTime() {
    double shortestTime = 10000.0;
    for (int i=0; i<nBalls; i++) {
      PoolBall theBall = balls[i];
      double time;
      for (int j=0; j<myTablePolygon.nSides; j++) {
        time = myTablePolygon.getSide(j).collideTime(theBall);
        if ((time<shortestTime) && (time>0.0) &&
           !((LastCollideSide == myTablePolygon.getSide(j)) && (theBall == LastCollideSideBall))) {
          shortestTime = time;
          collideSide = myTablePolygon.getSide(j);
          collideSideBall = theBall;
        }
      }
    }
    return shortestTime;
  }

  // find the polygon-point collision that will happen first
  public double boundaryEndCollideTime() {
    double shortestTime = 10000.0;
    for (int i=0; i<nBalls; i++) {
      PoolBall theBall = balls[i];
      double time;
      for (int j=0; j<myTablePolygon.nPoints; j++) {
        vector2 point = myTablePolygon.getPoint(j);
          time = theBall.PointCollideTime(point);
          if ((time<shortestTime) && (time>0.0) &&
             !(point.equals(LastCollidePoint) && (theBall == LastCollidePointBall))) {
            shortestTime = time;
            collidePoint = point;
            collidePointBall = theBall;
          }
      }
    }
    return shortestTime;
  }

  // amortize energy (primarily for collision "glances" rather than collision reflections.
  private void damp(double theDamp) {
    for (int i=0; i<nBalls; i++) {
      balls[i].dampOut(theDamp);
    }
  }

  public void impulse(int theX, int theY) {
		vector2 theWhitePos = new vector2(myWhiteBall.x, myWhiteBall.y);
		theWhitePos.multBy(scaling);
		// Pixel offset from the click to the white ball.
		double theX2 = theWhitePos.x-theX;
		double theY2 = theWhitePos.y-theY;
		double theAngle;
		// atan covers only half the plane. Adding PI when the click is left of the ball, or straight
		// above or below it, makes the angle point from the ball toward the click.
		if (theX2>=0)
			theAngle = Math.PI + Math.atan(theY2/theX2);
		else theAngle = Math.atan(theY2/theX2);
		// Power is the click distance in table units times 10, capped at 1. Any click 0.1 units or
		// more away gives full power.
		double theImpulsePower = Math.sqrt(theY2*theY2+theX2*theX2)*10.0/scaling;
		if (theImpulsePower>1) theImpulsePower =1;
		myWhiteBall.impulse(theImpulsePower, theAngle);
  }

  public void iterate() {
    // time stepping through collisions (balls and sides), and
    // moving balls for a fixed amount of time.
    double totaldt = 0.0;
    double dt = 0.0;
    double sideTime, ballTime, cornerTime;
    // Sub-steps end at each collision until exactly mStepTime has elapsed.
    while (totaldt < mStepTime) {
       sideTime = boundaryCollideTime();
       ballTime = ballCollideTime();
       cornerTime = boundaryEndCollideTime();
       // The remaining step time is the fourth candidate, so totaldt never overshoots mStepTime.
       dt = lesserOf(sideTime, ballTime, cornerTime, mStepTime-totaldt); // find the smallest collision
       move(dt); // move all balls for the smallest time
       totaldt += dt;
	   // Exact equality with dt. On a tie, sides win over balls and balls over corners, and only
	   // one event is handled per pass.
	   if (sideTime==dt) {  // ball hit polygon side
            collideSide.reflect(collideSideBall);
			sounds.cushion();
			// Pockets are checked only when a ball hits a side.
			Enumeration e = myPockets.elements();
  			while (e.hasMoreElements()){
				if (((Pocket)e.nextElement()).inPocket(collideSideBall)) {
					sinkBall(collideSideBall);
				}
			}
	        // Remembered so the next search skips this side and ball.
	        LastCollideSide = collideSide;
    	    LastCollideSideBall = collideSideBall;
        	// set all other "last collision" values to null
	        LastCollideBallA = null;
    	    LastCollideBallB = null;
			LastCollidePoint = null;
	        LastCollidePointBall = null;

       }
       else if (ballTime==dt) {  // ball hit ball
            sounds.collide();
            collideBallA.collide(collideBallB);
            LastCollideBallA = collideBallA;
            LastCollideBallB = collideBallB;
        // set all other "last collision" values to null
            LastCollideSide = null;
            LastCollideSideBall = null;
			LastCollidePoint = null;
	        LastCollidePointBall = null;
       }
       else if (cornerTime==dt) {  // ball hit polygon corner
            sounds.cushion();
            collidePointBall.reflectPoint(collidePoint);
            LastCollideSide = null;
            LastCollideSideBall = null;
            LastCollideBallA = null;
            LastCollideBallB = null;

            LastCollidePoint = collidePoint;
            LastCollidePointBall = collidePointBall;
       }
       else {
            LastCollideBallA = null;
            LastCollideBallB = null;
            LastCollideSide = null;
            LastCollideSideBall = null;
			LastCollidePoint = null;
	        LastCollidePointBall = null;
       }
    }  // end while (totaldt < mStepTime) loop
    // de-energize balls, just a little after each iteration for a fixed moving amount of simulated time
    damp(0.965);
    myCanvas.repaint();
   }

  // which time is lesser?
  public final static double lesserOf(double db1, double db2, double db3, double db4) {
    return Math.min(Math.min(db1,db2),Math.min(db3,db4));
  }

  // move all balls before collision
  private void move(double dt) {
    for (int i=0; i<nBalls; i++) balls[i].move(dt);
  }

  public void paint(Graphics g) {
    // draw the table, pockets, and balls
      long mySystemTimeBeforePaint = System.currentTimeMillis();
      myTablePolygon.paint(g,scaling);
      for (int i=0; i<myPockets.size(); i++)
        ((Pocket) myPockets.elementAt(i)).paint(g,scaling);
      for (int i=0; i<nBalls; i++) balls[i].paint(g,scaling);
      myPaintTime = System.currentTimeMillis()-mySystemTimeBeforePaint;
   }

  // shoot the cue ball, if it is possible
  public void shoot() {
    // A shot is allowed only while the white ball is at rest, and each one costs 35 points.
    if (myWhiteBall.v2==0.0) {
        LastCollideBallA = null;
        LastCollideBallB = null;
        LastCollideSide = null;
        LastCollideSideBall = null;
		LastCollidePoint = null;
        LastCollidePointBall = null;

		myWhiteBall.shoot();
        myCanvas.score.decrement(35);

        sounds.shoot();
    }
  }

  // Called when ball, b, falls into a pocket. Removes it from
  // the balls array, decrements the ball count and moves the
  // remaining balls down.

  private void sinkBall(PoolBall b) {
    // White ball: -200 and a new one is added. Ball 8 with others left: -500 and it is recreated.
    // Any other ball: +100.
    if (b==myWhiteBall) {
          sounds.oops();
          myCanvas.score.decrement(200);
          addWhiteBall();
    }
    else if ((b.number==8) && (nBalls>2)) {
        sounds.oops();
        myCanvas.score.decrement(500);
        addBall(new PoolBall(8, 0.0, 0.0, ballMass, ballRadius, this)); //make 8 ball again
    }
    else {
          sounds.pocket();
          myCanvas.score.increment(100);
    }
    // The search is by identity, so a replacement added above is not the one removed.
    int n = 0;
    for (int i=0; i<nBalls; i++)
      if (balls[i]== b) n = i;

    balls[n] = null;
    nBalls--;
    // move all balls in array down
    for (int i=n; i<nBalls; i++)
      balls[i] = balls[i+1];

    // Only the white ball remains: +500 bonus, then the next table.
    if (nBalls == 1) {
		myCanvas.score.increment(500); // bonus for clearing the table.
		sounds.cheering();
		myCanvas.nextLevel();
	}
  }
}
