/*
 * Models a circular pocket that checks whether a ball's centre lies within its radius and draws
 * itself as a black disc scaled to screen pixels.
 */
import java.awt.Color;
import java.awt.Graphics;

class Pocket {

    Pocket(double theX, double theY, double theRadius) {
        pos = new vector2(theX,theY);
        r = theRadius;
    }

    private double r;
    private vector2 pos;

    public boolean inPocket(PoolBall ball) {
    	vector2 theBallPos = new vector2(ball.x,ball.y);
        // The boundary counts, so a centre exactly r away is inside.
        if (vector2.sub(pos,theBallPos).abs()<=r) return(true);
        return(false);
    }

    public void paint(Graphics g, double scaling) {
        g.setColor(Color.black);
        g.fillOval((int) ((pos.x-r)*scaling), (int) ((pos.y-r)*scaling),
                   (int) (r*2.0*scaling), (int) (r*2.0*scaling));
    }
}
