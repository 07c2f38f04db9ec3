/**
 * Builds a triangular table with its apex at the left middle and its base along the right edge,
 * with a pocket at each corner, then racks 15 balls and adds the cue ball.
 */
class TriangleTable extends PolygonTable {
	TriangleTable(JavaPoolCanvas canvas) {
		super(canvas);
		double xpos, ypos, ySide;

		xpos = mContainerWidth;
		ySide = mContainerHeight;
		ypos = ySide / 2;
		myTablePolygon.addSide(new LineSegment(0.0, ypos, xpos, ySide));
		myTablePolygon.addSide(new LineSegment(xpos, ySide, xpos, 0.0));
		myTablePolygon.addSide(new LineSegment(xpos, 0.0, 0.0, ypos));

		myPockets.addElement(new Pocket(0.0, ypos, ballRadius * 2.5));
		myPockets.addElement(new Pocket(xpos, ySide, ballRadius * 2.5));
		myPockets.addElement(new Pocket(xpos, 0.0, ballRadius * 2.5));

		addRedBalls(15);
		addWhiteBall();
	}
}
