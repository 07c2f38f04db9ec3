/*
 * The cue ball is white and numbered -1, so it has no label. It stores an aim angle in radians and
 * a power, and draws a green aim line while v2 is zero. On shoot it turns angle and power into
 * velocity and clears them.
 */
import java.awt.Color;
import java.awt.Graphics;

class WhiteBall extends PoolBall {
	double angle;
	double power;

	WhiteBall(double x, double y, double mass, double radius, PoolTable table) {
		super(-1, x, y, mass, radius, table);
		myColor = Color.white;
		angle = 0.0;
		ax = 0.0;
		ay = 0.0;
		power = 0.3;
	}

	public void impulse(double power, double angle) {
		this.power = power;
		this.angle = angle;
	}

	public void paint(Graphics g, double scaling) {
		vector2 center = new vector2(x, y);
		int myRadius = (int) (radius * scaling);
		int width = (int) (diameter * scaling);
		center.multBy(scaling);
		g.setColor(myColor);
		g.fillOval((int) (center.x - myRadius), (int) (center.y - myRadius), width, width);
		g.setColor(myColor.darker());
		g.drawOval((int) (center.x - myRadius), (int) (center.y - myRadius), width - 1, width - 1);
		if (v2 == 0.0) {
			g.setColor(Color.green);
			// The line is power/10 table units long; the initial power 0.3 gives 0.03 units.
			g.drawLine((int) center.x, (int) center.y,
					(int) (center.x + scaling * power * Math.cos(angle) / 10),
					(int) (center.y + scaling * power * Math.sin(angle) / 10));
		}
	}

	public void shoot() {
		// Speed is twice the power, so power 0.3 gives speed 0.6.
		vx = 2 * power * Math.cos(angle);
		vy = 2 * power * Math.sin(angle);
		v2 = vx * vx + vy * vy;
		angle = 0.0;
		power = 0.0;
	}
}
