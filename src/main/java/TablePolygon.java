/*
 * Collects a table's wall segments and builds a filled AWT polygon from their endpoints, scaled to
 * pixels when added. An endpoint joins the polygon and point list only if no earlier side has it
 * as an endpoint. Sides must therefore be added so each new corner follows the last one. Every
 * unscaled endpoint coordinate goes to the MiniMaxer fields, and getWidth and getHeight return
 * their max minus min.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.Vector;

class TablePolygon {
	private MiniMaxer Mx;
	private MiniMaxer My;
	private Color myColor;
	private Polygon myPolygon;
	private double scaling;
	public int nSides;
	public int nPoints;
	private Vector sides;
	private Vector myPointList;

	public TablePolygon(double scaling) {
		sides = new Vector(5, 2);
		myPointList = new Vector(5, 2);
		this.scaling = scaling;
		nSides = 0;
		nPoints = 0;
		myPolygon = new Polygon();
		myColor = Color.green.darker().darker();
		Mx = new MiniMaxer();
		My = new MiniMaxer();
	}

	final void addSide(LineSegment newSide) {
		int x, y;
		x = (int) (newSide.x0 * scaling);
		y = (int) (newSide.y0 * scaling);
		if (uniquePoint(newSide.x0, newSide.y0)) {
			myPolygon.addPoint(x, y);
		}
		x = (int) (newSide.x1 * scaling);
		y = (int) (newSide.y1 * scaling);
		if (uniquePoint(newSide.x1, newSide.y1)) {
			myPolygon.addPoint(x, y);
		}
		sides.addElement(newSide);
		Mx.check(newSide.x0);
		Mx.check(newSide.x1);
		My.check(newSide.y0);
		My.check(newSide.y1);
		nSides++;
	}

	final double getHeight() {
		return My.max() - My.min();
	}

	public final vector2 getPoint(int n) {
		if (n < nPoints)
			return (vector2) myPointList.elementAt(n);
		return null;
	}

	public final LineSegment getSide(int n) {
		if (n < nSides)
			return (LineSegment) sides.elementAt(n);
		return null;
	}

	final double getWidth() {
		return Mx.max() - Mx.min();
	}

	public final void paint(Graphics g, double scaling) {
		g.setColor(myColor);
		// Points were scaled when added, so the scaling argument plays no part here.
		g.fillPolygon(myPolygon);
	}

	private final boolean uniquePoint(double x, double y) {
		// Only earlier sides are compared, since addSide appends the side after both checks, and
		// matches must be exact doubles. A unique point is also recorded here.
		for (int i = 0; i < nSides; i++) {
			if (getSide(i).x0 == x && getSide(i).y0 == y)
				return false;
			if (getSide(i).x1 == x && getSide(i).y1 == y)
				return false;
		}
		myPointList.addElement(new vector2(x, y));
		nPoints++;
		return true;
	}
}
