/*
 * Checks the numeric and data rules that play and highscores rest on, with no window involved.
 * These cover the static QuarticSolver, which leaves its roots in its shared solution and real
 * arrays, and the times at which balls meet balls, points and sides. They also cover the velocity
 * changes from collisions and reflections, the geometry of pockets and table polygons, and
 * HighscoreRecord's stream form, row layout and ranking. ball sets motion through GameTest.moving,
 * so v2 matches the velocity.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

/** The rules the play and highscore jobs rest on. */
public class RulesTest {

	/**
	 * The meeting times below show each such ball has radius 1: centres 5 apart touch once they
	 * are 2 apart.
	 */
	static PoolBall ball(double x, double y, double vx, double vy) {
		PoolBall ball = new PoolBall(1, x, y, 1.0, 1.0, null);
		GameTest.moving(ball, x, y, vx, vy);
		return ball;
	}

	@Test
	public void quadraticSolverFindsTwoRootsNoneOrTheLinearOne() {
		// t² - 3t + 2 has the roots 2 and 1, with the larger in slot 0.
		QuarticSolver.SetupQuadratic(1.0, -3.0, 2.0);
		assertEquals(2.0, QuarticSolver.solution[0], 1e-12);
		assertEquals(1.0, QuarticSolver.solution[1], 1e-12);
		assertTrue(QuarticSolver.real[0] && QuarticSolver.real[1]);
		// t² + 1 has no real root, so both flags are false.
		QuarticSolver.SetupQuadratic(1.0, 0.0, 1.0);
		assertFalse(QuarticSolver.real[0] || QuarticSolver.real[1]);
		// With no t² term, 2t - 4 = 0 is solved as a line, giving 2 in slot 0 only.
		QuarticSolver.SetupQuadratic(0.0, 2.0, -4.0);
		assertEquals(2.0, QuarticSolver.solution[0], 1e-12);
		assertTrue(QuarticSolver.real[0]);
		assertFalse(QuarticSolver.real[1]);
		// A constant 1 has no root at all.
		QuarticSolver.SetupQuadratic(0.0, 0.0, 1.0);
		assertFalse(QuarticSolver.real[0]);
	}

	@Test
	public void quarticSolverFindsTheRealRoots() {
		// (t-1)(t-2)(t-3)(t-5): every root is flagged real and returned in ascending order.
		QuarticSolver.SetupQuartic(1.0, -11.0, 41.0, -61.0, 30.0); // 1, 2, 3 and 5
		double[] roots = { 1.0, 2.0, 3.0, 5.0 };
		for (int i = 0; i < 4; i++) {
			assertTrue(QuarticSolver.real[i]);
			assertEquals(roots[i], QuarticSolver.solution[i], 1e-9);
		}
		// The complex pair from t² + 1 takes the unflagged slots 0 and 1, and the real roots
		// follow in slots 2 and 3.
		QuarticSolver.SetupQuartic(1.0, -3.0, 3.0, -3.0, 2.0); // 1 and 2, and the roots of t² + 1
		assertFalse(QuarticSolver.real[0] || QuarticSolver.real[1]);
		assertEquals(1.0, QuarticSolver.solution[2], 1e-9);
		assertEquals(2.0, QuarticSolver.solution[3], 1e-9);
	}

	@Test
	public void ballsMeetWhenTheirEdgesTouch() {
		// A gap of 5 less the radii 2 leaves 3 at closing speed 1; with both balls moving, closing
		// speed 2 halves it to 1.5.
		assertEquals(3.0, ball(0, 0, 1, 0).collideTime(ball(5, 0, 0, 0)), 1e-12);
		assertEquals(1.5, ball(0, 0, 1, 0).collideTime(ball(5, 0, -1, 0)), 1e-12);
		// Balls that separate or stay still never meet, and the answer is the fixed 10000.
		assertEquals(10000.0, ball(0, 0, -1, 0).collideTime(ball(5, 0, 0, 0)), 0.0);
		assertEquals(10000.0, ball(0, 0, 0, 0).collideTime(ball(5, 0, 0, 0)), 0.0);
		// A point 3 ahead on the path is met when the leading edge reaches it, at 2; a point 5 off
		// the path is never met, giving -1.
		assertEquals(2.0, ball(0, 0, 1, 0).PointCollideTime(new vector2(3, 0)), 1e-12);
		assertEquals(-1.0, ball(0, 0, 1, 0).PointCollideTime(new vector2(3, 5)), 0.0);
	}

	@Test
	public void aBallMeetsASideOnlyAlongTheSegment() {
		LineSegment side = new LineSegment(0, 0, 10, 0);
		// Moving at speed 1 from 3 on either face, the edge touches the side after 2.
		assertEquals(2.0, side.collideTime(ball(5, 3, 0, -1)), 1e-12);
		assertEquals(2.0, side.collideTime(ball(5, -3, 0, 1)), 1e-12);
		// Past the segment's end, moving parallel to it, or standing still, the ball never meets
		// the side, and each case gives -1.
		assertEquals(-1.0, side.collideTime(ball(12, 3, 0, -1)), 0.0);
		assertEquals(-1.0, side.collideTime(ball(5, 3, 1, 0)), 0.0);
		assertEquals(-1.0, side.collideTime(ball(5, 3, 0, 0)), 0.0);
	}

	@Test
	public void aCollisionKeepsMomentumAndSwapsEqualBallsHeadOn() {
		Ball a = new Ball(0, 0, 1.0, 1.0, null);
		Ball b = new Ball(1.5, 1.0, 3.0, 1.0, null);
		GameTest.moving(a, 0, 0, 2.0, 0.5);
		GameTest.moving(b, 1.5, 1.0, -0.5, 0.25);
		a.collide(b);
		// Momentum on each axis, with b weighted by 3, is the same after the collision as before
		// it.
		assertEquals(1.0 * 2.0 + 3.0 * -0.5, a.vx + 3.0 * b.vx, 1e-12);
		assertEquals(1.0 * 0.5 + 3.0 * 0.25, a.vy + 3.0 * b.vy, 1e-12);
		Ball c = new Ball(0, 0, 1.0, 1.0, null);
		Ball d = new Ball(2, 0, 1.0, 1.0, null);
		GameTest.moving(c, 0, 0, 1.0, 0.0);
		// Equal balls meeting head on along x trade speeds, so c stops and d moves on at 1.
		c.collide(d);
		assertEquals(0.0, c.v2, 1e-12);
		assertEquals(1.0, d.vx, 1e-12);
	}

	@Test
	public void sidesAndCornersReverseAndDampTheNormalPartOnly() {
		PoolBall onSide = ball(5, 1, 3, -10);
		// On a side along x, vx 3 is kept while vy -10 reverses and loses a tenth, becoming 9.
		new LineSegment(0, 0, 10, 0).reflect(onSide);
		assertEquals(3.0, onSide.vx, 1e-12);
		assertEquals(9.0, onSide.vy, 1e-12);
		PoolBall onCorner = ball(2, 0, 1, 1);
		// The corner lies straight along x from the ball, so vx 1 becomes -0.9 and vy 1 is
		// untouched.
		onCorner.reflectPoint(new vector2(3, 0));
		assertEquals(-0.9, onCorner.vx, 1e-12);
		assertEquals(1.0, onCorner.vy, 1e-12);
	}

	@Test
	public void aPocketHoldsBallsUpToItsEdge() {
		Pocket pocket = new Pocket(0, 0, 1.0);
		// With these sizes the limit is a centre distance of exactly 1: 1.0 is inside, 1.0001 is
		// not.
		assertTrue(pocket.inPocket(ball(0, -1.0, 0, 0)));
		assertFalse(pocket.inPocket(ball(0, -1.0001, 0, 0)));
	}

	@Test
	public void aTablePolygonKeepsEachCornerOnce() {
		TablePolygon triangle = new TablePolygon(1.0);
		triangle.addSide(new LineSegment(0, 5, 10, 10));
		triangle.addSide(new LineSegment(10, 10, 10, 0));
		triangle.addSide(new LineSegment(10, 0, 0, 5));
		// Each side starts where the last one ended, so three sides give three points, not six.
		assertEquals(3, triangle.nSides);
		assertEquals(3, triangle.nPoints);
		// Points keep the order in which they first appear, so index 2 holds (10,0), the new end
		// of the second side.
		assertTrue(triangle.getPoint(2).equals(new vector2(10, 0)));
		assertNull(triangle.getPoint(3));
		assertEquals(10.0, triangle.getHeight(), 0.0);
	}

	@Test
	public void aHighscoreRecordReadsBackWhatItWrites() throws Exception {
		// Cut to whole seconds, so the date read back can compare equal.
		Date date = new Date(1000L * (new Date().getTime() / 1000L));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new HighscoreRecord("Ann", "Peru", 1234, date).write(new DataOutputStream(bytes));
		HighscoreRecord read = new HighscoreRecord(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals("Ann", read.getName());
		assertEquals("Peru", read.getCountry());
		assertEquals(1234, read.getScore());
		assertEquals(date, read.getDate());
		String row = read.toString();
		// The score starts the row at column 0, the name at 7, the country at 26 and the date at
		// 37.
		assertEquals(0, row.indexOf("1234 "));
		assertEquals(7, row.indexOf("Ann"));
		assertEquals(26, row.indexOf("Peru"));
		assertEquals(37, row.indexOf(date.toString().substring(0, 10)));
		TimeZone zone = TimeZone.getDefault();
		try {
			// Writing and reading under a zone other than the default checks that the date
			// survives unchanged.
			TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
			bytes.reset();
			new HighscoreRecord("Ann", "Peru", 1234, new Date(1000000000000L)).write(new DataOutputStream(bytes));
			// read refills the existing record from the stream instead of building a new one.
			read.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
			assertEquals(new Date(1000000000000L), read.getDate());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void higherScoresAndThenEarlierDatesRankFirst() {
		HighscoreRecord early = new HighscoreRecord("a", 100, new Date(1000));
		HighscoreRecord late = new HighscoreRecord("b", 100, new Date(2000));
		HighscoreRecord high = new HighscoreRecord("c", 101, new Date(3000));
		// The higher score ranks first whatever the dates.
		assertTrue(high.greaterThan(early));
		assertFalse(early.greaterThan(high));
		// At equal scores the earlier date ranks first, and no record outranks itself.
		assertTrue(early.greaterThan(late));
		assertFalse(late.greaterThan(early));
		assertFalse(early.greaterThan(early));
	}
}
