import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The play jobs, through a JavaPoolApplet started in the applet host stand-in under Xvfb. */
public class GameTest {
	AppletHost host;
	JavaPoolCanvas canvas;

	@Before
	public void startGame() throws Exception {
		host = new AppletHost();
		canvas = host.applet.theCanvas;
	}

	@After
	public void closeGame() {
		if (canvas.thePoolTable != null) canvas.thePoolTable.done = true;
		host.dispose();
	}

	@Test
	public void startShowsTheFirstTableRunning() {
		PoolTable table = canvas.thePoolTable;
		assertTrue(table instanceof SquareTable);
		assertEquals(16, table.nBalls);
		assertSame(table.myWhiteBall, table.balls[15]);
		assertEquals(8, table.balls[8].number);
		assertEquals(0, canvas.score.getValue());
		assertTrue(table.isAlive());
	}
}
