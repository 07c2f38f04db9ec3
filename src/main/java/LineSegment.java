// Polygons for pool table are made up of line segments.
// This class represents one line segment.

final class LineSegment {
 
	// line segment defined by (x0,y0), and (x1,y1).
	double x0,y0,x1,y1;
	
	vector2 tangent;
	vector2 normal;

	/**
	 * The endpoints must differ, because a zero length turns the tangent into NaN.
	 */
	LineSegment(double theX0, double theY0, double theX1, double theY1) {
		x0 = theX0;
		y0 = theY0;
		x1 = theX1;
		y1 = theY1;
		double theLength = Math.sqrt((x1-x0)*(x1-x0)+(y1-y0)*(y1-y0));
		tangent = new vector2((x1-x0)/theLength,(y1-y0)/theLength); // tangent is a unit vector along the line segment
		normal = vector2.rotate(tangent,90.0);  // normal is a unit vector perpendicular to the tangent
	}

	// determine the time at which a moving ball would first hit the line
	// this relies on solving a quadratic of the form (a*t^2) + (b*t) + c.
	// if the time is positive and the ball is actually over the line segment
	// when it makes contact with the line segment, then that is the collide time

	double collideTime(PoolBall ball) {
		// A ball at rest never collides. -1 means no collision.
		if (ball.v2!=0.0) {
			// The ball centre's signed distance from the line along the normal is a*t^2 + b*t + c.
			double theA = 0.5*(normal.y*ball.ay+normal.x*ball.ax);
			double theB = normal.y*ball.vy+normal.x*ball.vx;
			double theC = normal.y*(ball.y - y0)+normal.x*(ball.x -x0);
			double theTime1 = collideTimeAux(ball,theA,theB,theC,ball.radius); // ball may contact line from outside
			double theTime2 = collideTimeAux(ball,theA,theB,theC,-ball.radius); // or can contact from inside
			boolean hit1 = (theTime1>0.0);
			boolean hit2 = (theTime2>0.0);
			if (hit1 && hit2) {
				return Math.min(theTime1,theTime2);
			}
			else if (hit1) return theTime1;
			else if (hit2) return theTime2;
		}
		return -1.0; 
	}
	
	double collideTimeAux(PoolBall theBall, double theA, double theB, double theC, double theR) {
	// Shifting c by theR makes a root the moment the centre is theR away from the line.
	theC = theC+theR;
		QuarticSolver.SetupQuadratic(theA,theB,theC);
		double theT1,theT2,theP1x,theP1y,theP2x,theP2y;
		theT1 = QuarticSolver.solution[0];
		theT2 = QuarticSolver.solution[1];
		// Only the first root's reality is checked. If it is complex, there is no contact.
		if (QuarticSolver.real[0]==false) return -1.0;
		// At the root the centre lies -theR along the normal, so adding theR*normal gives the
		// contact point on the line itself.
		theP1x = theBall.x + theBall.vx*theT1 + 0.5*theBall.ax*theT1*theT1 + theR*normal.x;
		theP1y = theBall.y + theBall.vy*theT1 + 0.5*theBall.ay*theT1*theT1 + theR*normal.y;
		theP2x = theBall.x + theBall.vx*theT2 + 0.5*theBall.ax*theT2*theT2 + theR*normal.x;
		theP2y = theBall.y + theBall.vy*theT2 + 0.5*theBall.ay*theT2*theT2 + theR*normal.y;
		// A root at t = 0 passes here, but collideTime rejects it with its strict > 0.
		boolean hit1 = (onLine(theP1x,theP1y)&&(theT1>=0.0));
		boolean hit2 = (onLine(theP2x,theP2y)&&(theT2>=0.0));
		if (hit1 && hit2) {
			return Math.min(theT1,theT2);
		}
		else if (hit1)	return theT1;
		else if (hit2) return theT2;
		return -1.0;
	}

	// a point is on the line segment if the sum of distances to
	// the end points does not exceed the length of the line segment
	boolean onLine(double testx, double testy) {
		// This is really a bounding-box test on each axis. It is enough because the point already
		// lies on the infinite line. The 1e-8 slack lets horizontal and vertical segments pass.
		// For x0=0, x1=10, testx=4: 4+6 < 10+1e-8 is true.
		boolean withinX = ((Math.abs(testx-x0)+Math.abs(testx-x1))<(Math.abs(x0-x1)+.00000001));
		boolean withinY = ((Math.abs(testy-y0)+Math.abs(testy-y1))<(Math.abs(y0-y1)+.00000001));
		if (withinX && withinY)
			return true;
		else
			return false;
	}
	
	// reflect the ball by flipping the component of its velocity with respect to the line segment.
	// some energy is dissipated by the face collision.
	// no energy is dissipated by the glance collision.
	
	void reflect(PoolBall theBall) {
		vector2 theBallVelocity = new vector2(theBall.vx, theBall.vy);
		vector2 theBallPosN = new vector2(normal.x, normal.y);
		vector2 theBallPosT = new vector2(tangent.x, tangent.y);
		double theBallNormal = vector2.innerProduct(theBallVelocity, normal);
		double theBallTangent = vector2.innerProduct(theBallVelocity, tangent);
		// Reverses the normal part at 90% and keeps the tangent part. For example, normal 10 and
		// tangent 3 become -9 and 3.
		theBallPosN.multBy(-0.9*theBallNormal);
		theBallPosT.multBy(theBallTangent);
		vector2 theNewVelocity = vector2.add(theBallPosN, theBallPosT);
		theBall.vx = theNewVelocity.x;
		theBall.vy = theNewVelocity.y;
	}


}
