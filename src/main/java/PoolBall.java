/*
 * Draws a numbered ball as a filled disc with a darker rim, its number centred in a small font and
 * a light grey highlight arc. It also softens ball-to-ball hits by damping both balls after the
 * inherited collision response. The 8 ball is black with white text and every other ball is red
 * with black text.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class PoolBall extends Ball {
	Color myColor;
	Font myFont;
	int number;
	String numString;
	Color textColor;
	int numLen;
	int numHeight;

	PoolBall(int number, double x, double y, double mass, double radius, PoolTable table) {
		super(x, y, mass, radius, table);
		vx = 0.0;
		vy = 0.0;
		ax = 0.0;
		ay = 0.0;
		this.number = number;
		// A negative value marks the text offsets as not yet measured, so paint measures them from
		// its first Graphics and keeps them.
		numLen = -1;
		numHeight = -1;
		numString = String.valueOf(this.number);
		myFont = new Font("Geneva", Font.PLAIN, 9);
		if (this.number == 8) {
			myColor = Color.black;
			textColor = Color.white;
		} else {
			myColor = Color.red;
			textColor = Color.black;
		}
	}

	public final double collide(PoolBall target) {
		double value = super.collide(target);
		this.damp(0.9);
		target.damp(0.9);
		// Scales the inherited result by 0.97 squared; for example 1.0 becomes 0.9409.
		value = value * 0.97 * 0.97;
		return value;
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

		// Negative numbers draw no label, which is how the white ball (number -1) stays plain.
		if (number >= 0) {
			g.setFont(myFont);
			if (numLen < 0) {
				numLen = g.getFontMetrics().stringWidth(numString) / 2;
				numHeight = g.getFontMetrics().getAscent() / 2;
			}
			g.setColor(textColor);
			g.drawString(numString, (int) center.x - numLen, (int) center.y + numHeight);
		}
		g.setColor(Color.lightGray);
		g.drawArc((int) (center.x - 0.6 * myRadius), (int) (center.y - 0.6 * myRadius), (int) (0.6 * myRadius), (int) (0.6 * myRadius), 90, 45);
	}
}
