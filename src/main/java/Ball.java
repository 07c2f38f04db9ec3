/*
 * Models one ball on the table: position, velocity, constant acceleration and mass, plus a cached
 * squared speed v2 that collideTime, PointCollideTime and dampOut test against zero. The timing
 * methods pass quadratic coefficients to QuarticSolver's static SetupQuadratic and then read its
 * shared solution and real arrays, so those results must be read before any other solver call.
 * collide exchanges momentum at contact, reflectPoint bounces off a fixed point, and move advances
 * time under constant acceleration.
 */
import java.awt.Graphics;

class Ball {
	Ball(double xOrig, double yOrig, double massOrig, double radOrig, PoolTable insideOfPoolTable) {
		mass = massOrig;
		radius = radOrig;
		diameter = 2*radius;
		elasticLimit = 0.001;
		x = xOrig;
		y = yOrig;
		vx = 0.0;
		vy = 0.0;
		ax = 0.0;
		ay = 0.0;
		v2 = 0.0;
		myContainer = insideOfPoolTable;

	}


	double x;
	double y;
	double vx;
	double vy;
	double ax;
	double ay;
	double v2;
	double radius;
	double diameter;
	double mass;
	double elasticLimit;

	PoolTable myContainer;


	/**
	 * Solves |point − (position + velocity·t)|² = radius² as v2·t² + BCoeff·t + Cconst = 0 for
	 * when the ball's edge reaches a fixed point; e.g. radius 1 at the origin with vx 1 toward
	 * (3,0) gives t² − 6t + 8, roots 2 and 4, so 2 is returned. −1 means no motion, no real root,
	 * or both roots negative.
	 */
	public final double PointCollideTime(vector2 point) {
		if (v2 != 0.0) {
			double BCoeff = -2.0 * point.x * vx + 2.0 * vx * x
					- 2.0 * vy * point.y + 2.0 * vy * y;
			double Cconst = (point.x - x) * (point.x - x)
					+ (point.y - y) * (point.y - y)
					- radius * radius;
			QuarticSolver.SetupQuadratic(v2, BCoeff, Cconst);
			double t1 = QuarticSolver.solution[0];
			double t2 = QuarticSolver.solution[1];
			if (!QuarticSolver.real[0]) return -1.0;
			boolean pt1 = (t1 >= 0.0);
			boolean pt2 = (t2 >= 0.0);
			if (pt1 && pt2)
				return Math.min(t1, t2);
			else if (pt1) return t1;
			else if (pt2) return t2;
		}
		return -1.0;
	}


	/**
	 * Works in the centre-of-mass frame: this ball's velocity there is split along the line of
	 * centres (n) and across it (t), the along-line part is reversed, and the equal and opposite
	 * impulse is divided by each mass. Equal masses, vx 1 hitting a resting ball two units ahead
	 * on x: frame vx 0.5, so this ball ends at 0 and the other at 1. Returns the total kinetic
	 * energy afterward.
	 */
	public double collide(Ball ball) {
		double xd = ball.x - x;
		double yd = ball.y - y;
		double dist = Math.sqrt(xd * xd + yd * yd);
		double factor = ball.mass / (mass + ball.mass);
		double centreOfMassVx = vx + factor * (ball.vx - vx);
		double centreOfMassVy = vy + factor * (ball.vy - vy);
		double relVx = vx - centreOfMassVx;
		double relVy = vy - centreOfMassVy;
		double nxd = xd / dist;
		double nyd = yd / dist;
		double txd = nyd;
		double tyd = -nxd;
		double speedInLineOfColl = relVx * nxd + relVy * nyd;
		double speedPerpToColl = relVx * txd + relVy * tyd;
		double momentumInLine = speedInLineOfColl * mass;
		double momentumPerp = speedPerpToColl * mass;
		double Ix = momentumPerp * txd - momentumInLine * nxd;
		double Iy = momentumPerp * tyd - momentumInLine * nyd;
		double CDvx = Ix / mass;
		double CDvy = Iy / mass;
		double CDvx1 = -Ix / ball.mass;
		double CDvy1 = -Iy / ball.mass;
		vx = CDvx + centreOfMassVx;
		vy = CDvy + centreOfMassVy;
		ball.vx = CDvx1 + centreOfMassVx;
		ball.vy = CDvy1 + centreOfMassVy;
		v2 = vx * vx + vy * vy;
		ball.v2 = ball.vx * ball.vx + ball.vy * ball.vy;
		return 0.5 * (mass * v2 + ball.mass * ball.v2);
	}

	public final double collideTime(Ball ball) {
		// 10000.0 is the result when no positive real root exists.
		double shortestPositiveTime = 10000.0;
		if ((v2 + ball.v2) != 0.0) {
			// Quadratic in t for the time at which the two balls are exactly touching
			double a = vx * vx + vy * vy -
					2.0 * vx * ball.vx + ball.vx * ball.vx -
					2.0 * vy * ball.vy + ball.vy * ball.vy;
			// a, b and c come from |Δposition + Δvelocity·t|² = (sum of radii)².
			double b = 2.0 * (vx * (x - ball.x) + ball.vx * (ball.x - x) +
					(vy - ball.vy) * (y - ball.y));
			double c = (x - ball.x) * (x - ball.x) + (y - ball.y) * (y - ball.y) -
					(radius + ball.radius) * (radius + ball.radius);
			QuarticSolver.SetupQuadratic(a, b, c);
			for (int i = 0; i < 2; i++) {
				double t1 = QuarticSolver.solution[i];
				if (QuarticSolver.real[i] && t1 < shortestPositiveTime && t1 > 0.0)
					shortestPositiveTime = t1;
			}
		}
		return shortestPositiveTime;
	}

	protected void damp(double coeff) {
		vx *= coeff;
		vy *= coeff;
		v2 = vx * vx + vy * vy;
	}

	/**
	 * Like damp, but snaps to rest once v2 falls under 0.0005 (speed about 0.022); e.g. vx 0.04
	 * with coeff 0.5 gives v2 0.0004, so the ball stops.
	 */
	public final void dampOut(double coeff) {
		vx *= coeff;
		vy *= coeff;
		v2 = vx * vx + vy * vy;
		if (v2 < .0005) {
			vx = 0;
			vy = 0;
			v2 = 0;
		}
	}

	/**
	 * Direction is in radians; v2 is not refreshed here, so it holds the old speed until move,
	 * damp or collide recomputes it.
	 */
	public void impulse(double magnitude, double direction) {
		vx += magnitude * Math.cos(direction);
		vy += magnitude * Math.sin(direction);
	}

	public void move(double t) {
		// Position uses the velocity from before this step, so the velocity update has to come
		// after.
		x += (vx * t + 0.5 * ax * t * t);
		y += (vy * t + 0.5 * ay * t * t);
		vx += ax * t;
		vy += ay * t;
		v2 = vx * vx + vy * vy;
	}

	/**
	 * For overlapping balls the constant term is negative, so the roots have opposite signs.
	 * touchTime is the negative root: how long ago they were just touching. It stays 0 when there
	 * is no overlap, the ball is itself, or there is no relative motion.
	 */
	public double overlapTime(Ball ball) {
		double xd = ball.x - x;
		double yd = ball.y - y;
		double dist2 = xd * xd + yd * yd;
		double radSum = radius + ball.radius;
		double touchTime = 0.0;

		boolean amIOverlapping = dist2 < radSum * radSum;

		if (amIOverlapping && ball != this) {
			double relVx = ball.vx - vx;
			double relVy = ball.vy - vy;
			double a = relVx * relVx + relVy * relVy;
			if (a > 0.0) {
				double b = 2.0 * (xd * relVx + yd * relVy);
				double c = xd * xd + yd * yd - radSum * radSum;
				double partial = Math.sqrt(b * b - 4.0 * a * c);
				double t1 = (-b + partial) / (2.0 * a);
				double t2 = (-b - partial) / (2.0 * a);

				if (t1 > 0.0 && t2 < 0.0)
					touchTime = t2;
				else if (t1 < 0.0 && t2 > 0.0)
					touchTime = t1;
				else if (t1 < t2)
					touchTime = t2;
				else if (t2 < t1)
					touchTime = t1;
				else if (t1 > 0.0 && t2 > 0.0)
					System.out.println("Panic (overlap times +ve) " + t1 + " " + t2);

				if (Math.abs(touchTime) > 1.0) {
					System.out.println("Panic (overlap time > 1) " + touchTime + " a,b,c = " + a + "," + b + ","
							+ c + "," + partial);
					print();
					ball.print();
				}
			}
		}
		return touchTime;
	}

	public void paint(Graphics graphics, double conversionFactor) {
	}



	public void print() {
		System.out.println("Ball #   : " + this);
		System.out.println("Position : " + x + "," + y);
		System.out.println("Velocity : " + vx + "," + vy);
		System.out.println("Mass     : " + mass);
	}


	public final void reflectPoint(vector2 ballPos) {
		vector2 velVec = new vector2(vx, vy);
		vector2 posErr = new vector2((ballPos.x - x), (ballPos.y - y));
		// Dividing the offset by radius gives a unit normal only when ballPos lies one radius from
		// the centre.
		posErr.multBy(1 / radius);
		vector2 posTan = vector2.rotate(posErr, -Math.PI / 2.0);
		double velRow = vector2.innerProduct(velVec, posErr);
		double velCol = vector2.innerProduct(velVec, posTan);
		// Reverse and damp the normal component, keep the tangential one
		posErr.multBy(-velRow * 0.9);
		posTan.multBy(velCol);
		vector2 tempVel = vector2.add(posErr, posTan);
		// With vx 2 against a point directly ahead on x, this leaves vx −1.8; v2 is not updated.
		vx = tempVel.x;
		vy = tempVel.y;
	}

}
