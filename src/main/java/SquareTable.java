/**
 * Builds a rectangular table over the inherited container size. Its four walls are added in an
 * order that makes successive new corners trace the outline. It then adds a pocket of 2.5 ball
 * radii at each corner, racks 15 balls and adds the cue ball into the last array slot.
 */
class SquareTable extends PolygonTable {
	SquareTable(JavaPoolCanvas canvas) {
		super(canvas);

		LineSegment side1 = new LineSegment(0.0, mContainerHeight, mContainerWidth, mContainerHeight);
		LineSegment side2 = new LineSegment(0.0, 0.0, 0.0, mContainerHeight);
		LineSegment side3 = new LineSegment(mContainerWidth, 0.0, mContainerWidth, mContainerHeight);
		LineSegment side4 = new LineSegment(0.0, 0.0, mContainerWidth, 0.0);

		myTablePolygon.addSide(side1);
		myTablePolygon.addSide(side3);
		myTablePolygon.addSide(side4);
		myTablePolygon.addSide(side2);

		myPockets.addElement(new Pocket(0.0, mContainerHeight, ballRadius * 2.5));
		myPockets.addElement(new Pocket(0.0, 0.0, ballRadius * 2.5));
		myPockets.addElement(new Pocket(mContainerWidth, mContainerHeight, ballRadius * 2.5));
		myPockets.addElement(new Pocket(mContainerWidth, 0.0, ballRadius * 2.5));

		addRedBalls(15); // 15 ball pool
		addWhiteBall();
	}

}
