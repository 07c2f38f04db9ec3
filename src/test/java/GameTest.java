/*
 * Drives a whole JavaPoolApplet through AppletHost. Each test gets a fresh host whose audio clips
 * log their file names into plays instead of sounding. Tests then act through menu choices, button
 * presses and mouse and key calls, or by stepping a table by hand. The helpers share the host, its
 * canvas and an optional HighscoreServer, and some must be called in order: stopped() has to end
 * the table's thread before any test calls iterate(), and betweenSteps() has to come before
 * applet.stop(). Each wait polls through await, and the two @After methods end the table thread,
 * the report threads, every frame and the server socket.
 */
import static org.junit.Assert.*;

import java.applet.AudioClip;
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.TextArea;
import java.net.URL;
import java.util.Date;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The play jobs, through a JavaPoolApplet started in the applet host stand-in under Xvfb. */
public class GameTest {
	AppletHost host;
	JavaPoolCanvas canvas;
	/**
	 * File names of played clips in play order; the sound tests compare the whole list through
	 * toString.
	 */
	Vector<String> plays = new Vector<String>();
	/**
	 * Stays null unless a test calls serveScores, and closeServer checks for that.
	 */
	HighscoreServer server;

	@Before
	public void startGame() throws Exception {
		// The host's audio clips count their plays instead of sounding.
		host = new AppletHost() {
			public AudioClip getAudioClip(final URL url) {
				return new AudioClip() {
					public void play() {
						plays.addElement(url.getFile().replaceAll(".*/", ""));
					}
					// Looping and stopping leave no trace, so only one-shot plays are counted.
					public void loop() {
					}
					public void stop() {
					}
				};
			}
		};
		canvas = host.applet.theCanvas;
	}

	@After
	public void closeGame() throws InterruptedException {
		// thePoolTable is null once a game has ended; setting done lets a running table thread
		// finish, as stopped() relies on.
		if (canvas.thePoolTable != null) canvas.thePoolTable.done = true;
		// getFrames includes the host and any help or highscore windows, so all of them are gone
		// before the next test builds its own host.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof HighscoreReport) {
				// Its thread is let finish first: disposing a report inside a fetch deadlocks.
				((HighscoreReport) f).myHallFameDone = true;
				((HighscoreReport) f).myThread.join(5000);
			}
			f.dispose();
		}
	}

	@After
	public void closeServer() throws Exception {
		// Closing the socket makes accept fail, and run's isClosed check then ends its loop; it
		// also frees the port for the next test's server.
		if (server != null) server.server.close();
	}

	/** Starts the highscore server stand-in with the scores 1000, 2000, ... up to 30000. */
	void serveScores() throws Exception {
		server = new HighscoreServer();
		// Rank 0 then holds 30000 by p30 and rank 29 holds 1000 by p1; any rank past 29 comes back
		// as a blank record of score 0.
		for (int i = 1; i <= 30; i++) server.insert(new HighscoreRecord("p" + i, "Peru", 1000 * i, new Date()));
		new Thread(server).start();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Gives up after 100 polls 50 ms apart, about five seconds, without failing, so the
		// assertion that follows reports the timeout.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
	}

	static void press(Frame frame, Button button) {
		// Hands the frame the same ACTION_EVENT a click would, with the button as target and its
		// label as argument.
		frame.action(new Event(button, Event.ACTION_EVENT, button.getLabel()), button.getLabel());
	}

	void choose(String item) {
		host.applet.action(new Event(host.applet.myMainChoice, Event.ACTION_EVENT, item), item);
	}

	/** Resigns as many tables, each at 100 points. */
	void resign(int tables) {
		for (int i = 0; i < tables; i++) {
			// The 100 points keep the score above zero, since resigning at no points ends the game
			// instead of moving on.
			canvas.score.setValue(100);
			choose("Resign");
		}
	}

	/** Waits for the table's thread to sleep between steps, so that a suspend catches it holding no lock. */
	void betweenSteps() throws InterruptedException {
		PoolTable table = canvas.thePoolTable;
		// TIMED_WAITING means the thread is asleep between two steps rather than inside one.
		await(() -> table.getState() == Thread.State.TIMED_WAITING);
	}

	/** Ends the table's thread, so that the test steps the table itself. */
	PolygonTable stopped() throws InterruptedException {
		PolygonTable table = (PolygonTable) canvas.thePoolTable;
		// After join returns, no further step runs on the thread, so the test's own iterate calls
		// meet no competition.
		table.done = true;
		table.join();
		return table;
	}

	static void moving(Ball ball, double x, double y, double vx, double vy) {
		ball.x = x;
		ball.y = y;
		ball.vx = vx;
		ball.vy = vy;
		// The squared speed is kept in step with the velocity; for vx 0 and vy -1 it is 1.
		ball.v2 = vx * vx + vy * vy;
	}

	/** Runs a ball into the top side of a square table, by its top left pocket. */
	static void intoPocket(Ball ball) {
		// Starts at (0.01, 0.02) in table units and heads straight up at speed 1.
		moving(ball, 0.01, 0.02, 0.0, -1.0);
	}

	/** Leaves one red ball on the table beside the white one, and returns it. */
	static PoolBall lastBall(PoolTable table) {
		// The white ball takes slot 1 and nBalls drops to 2, so only balls[0] and the white ball
		// are still in play.
		table.balls[1] = table.myWhiteBall;
		table.nBalls = 2;
		return table.balls[0];
	}

	void sinkLastBall(PolygonTable table) {
		intoPocket(lastBall(table));
		table.iterate();
	}

	/** The hall of fame's congratulation, once the game-over report shows it. */
	String congratulation() throws InterruptedException {
		// The report and its scoreReport may appear only after the game ends, so each is checked
		// for null before isShowing.
		await(() -> canvas.myHighscoreReport != null && canvas.myHighscoreReport.scoreReport != null
				&& canvas.myHighscoreReport.scoreReport.isShowing());
		return canvas.myHighscoreReport.scoreReport.getText();
	}

	@Test
	public void startShowsTheFirstTableRunning() {
		PoolTable table = canvas.thePoolTable;
		assertTrue(table instanceof SquareTable);
		assertEquals(16, table.nBalls);
		// The white ball is the last of the 16, at index 15.
		assertSame(table.myWhiteBall, table.balls[15]);
		assertEquals(8, table.balls[8].number);
		assertEquals(0, canvas.score.getValue());
		assertTrue(table.isAlive());
	}

	@Test
	public void soundOnPlaysTheClipsAndSoundOffNone() throws Exception {
		choose("Sound On");
		PolygonTable table = stopped();
		canvas.shoot();
		sinkLastBall(table);
		// With sound on, the shot and the one step that sinks the last ball play these four clips
		// in this order.
		assertEquals("[shoot.au, cushion.au, pocket.au, cheering.au]", plays.toString());
		choose("Sound Off");
		plays.clear();
		// Clearing the first table started another table with its own thread, which is stopped in
		// turn.
		table = stopped();
		canvas.shoot();
		sinkLastBall(table);
		assertTrue(plays.isEmpty());
	}

	@Test
	public void helpShowsTheShippedTextAndCloseShutsIt() {
		host.applet.action(new Event(host.applet.HelpButton, Event.ACTION_EVENT, "Help"), "Help");
		// The help window is the newest frame, so it is last in getFrames.
		Frame help = Frame.getFrames()[Frame.getFrames().length - 1];
		assertTrue(((TextArea) help.getComponent(1)).getText().startsWith("JavaPool Help\n\nAIMING"));
		// Component 0 of the help frame is a container whose first child is the close button;
		// component 1 is the text area.
		Button close = (Button) ((Container) help.getComponent(0)).getComponent(0);
		press(help, close);
		assertFalse(help.isShowing());
	}

	@Test
	public void helpWithoutTheFileSaysSo() throws Exception {
		// A code base that holds no help file makes the screen show a fixed message instead of the
		// text.
		HelpScreen help = new HelpScreen(new URL("file:/nonexistent/"));
		assertEquals("Help File is Unavailable", ((TextArea) help.getComponent(1)).getText());
	}

	@Test
	public void lastBallSunkAtNoPointsEndsTheGameFromTheTableThread() throws Exception {
		betweenSteps();
		host.applet.stop();
		// With the thread halted, the one red ball left is set heading into a pocket while the
		// score stands at -600.
		intoPocket(lastBall(canvas.thePoolTable));
		canvas.score.setValue(-600);
		// On start, the table's own thread sinks the ball and ends the game.
		host.applet.start();
		assertEquals("You scored 0 points", congratulation());
		assertNull(canvas.thePoolTable);
	}

	@Test
	public void clearingTheFourthTableReportsTheTotal() throws Exception {
		resign(3);
		assertTrue(canvas.thePoolTable instanceof Level3Table);
		betweenSteps();
		host.applet.stop();
		// Down into the bottom side, by the pocket at its right end.
		moving(lastBall(canvas.thePoolTable), 0.18745, 0.16597, 0.0587, 0.998);
		host.applet.start();
		// The three resigned tables add 100 points each toward the total reported here.
		assertEquals("You scored 900 points", congratulation());
		assertNull(canvas.thePoolTable);
	}

	@Test
	public void highscoresListTheServersScoresBestFirstAndDownAddsMore() throws Exception {
		serveScores();
		betweenSteps();
		choose("Highscores...");
		HighscoreReport report = host.applet.myHighscoreReport;
		// The first fetch fills ranks 0 to 20, that is 21 rows from 30000 down to 10000.
		await(() -> report.highscoreList != null && report.highscoreList.getItemCount() == 21);
		assertTrue(report.highscoreList.getItem(0).startsWith("30000  p30 "));
		assertTrue(report.highscoreList.getItem(20).startsWith("10000  p10 "));
		press(report, report.lowerButton);
		// Down fetches ranks 21 to 40; ranks 30 to 40 are past the last record and come back
		// blank.
		await(() -> report.highscoreList.getItemCount() == 41);
		assertTrue(report.highscoreList.getItem(29).startsWith("1000   p1 "));
		// Each score fills a 7-character field, so 1000 is followed by three spaces and 0 by six.
		assertTrue(report.highscoreList.getItem(30).startsWith("0      "));
		press(report, report.closeButton);
		assertFalse(report.isShowing());
	}

	@Test
	public void submitStoresTheScoreAndListsTheScoresAroundIt() throws Exception {
		serveScores();
		HighscoreReport report = new HighscoreReport(15500, host.applet);
		await(() -> report.submitButton != null && report.submitButton.isShowing());
		assertEquals("United States", report.countryChoice.getSelectedItem());
		report.nameTextField.setText("Ann");
		press(report, report.submitButton);
		await(() -> report.highscoreList != null && report.highscoreList.getItemCount() == 21);
		// 15 scores from 16000 up beat 15500, so the server answers place 16.
		assertEquals(16, report.myRank);
		// The list starts at rank 6, so Ann's rank 15 sits at index 9.
		assertTrue(report.highscoreList.getItem(15 - 6).startsWith("15500  Ann "));
		press(report, report.higherButton);
		// Higher adds ranks 0 to 5 above the list, so 21 rows become 27.
		await(() -> report.highscoreList.getItemCount() == 27);
		assertTrue(report.highscoreList.getItem(0).startsWith("30000  p30 "));
		// recordAt counts from 0, so Ann's place 16 is rank 15.
		assertEquals("Ann", server.recordAt(15).getName());
	}

	@Test
	public void highscoresWithNoServerSaySo() throws Exception {
		betweenSteps();
		choose("Highscores...");
		HighscoreReport report = host.applet.myHighscoreReport;
		// No server was started, so the connection fails and the notify label reports it.
		await(() -> report.userNotifyLabel != null && report.userNotifyLabel.getText().startsWith("Error"));
		assertEquals("Error : Could not connect to highscore server...", report.userNotifyLabel.getText());
	}

	@Test
	public void aClickAimsTheWhiteBallAtItWithPowerByItsDistance() {
		WhiteBall white = canvas.thePoolTable.myWhiteBall; // at (100, 200) pixels
		canvas.mouseDown(null, 130, 160);
		// (130,160) lies 30 right of and 40 above the ball, 50 pixels away, and gives power 0.25.
		assertEquals(0.25, white.power, 1e-9);
		assertEquals(Math.atan2(-40, 30), white.angle, 1e-9);
		canvas.mouseDown(null, 20, 140);
		// The offset (-80,-60) is 100 pixels long and gives power 0.5, in direction (-0.8,-0.6).
		assertEquals(0.5, white.power, 1e-9);
		assertEquals(-0.8, Math.cos(white.angle), 1e-9);
		assertEquals(-0.6, Math.sin(white.angle), 1e-9);
		canvas.mouseDown(null, 400, 200);
		// 300 pixels away, the power stops at 1.
		assertEquals(1.0, white.power, 0.0);
	}

	@Test
	public void shootCosts35PointsAndRunsTheWhiteBallWhereAimed() throws Exception {
		stopped();
		WhiteBall white = canvas.thePoolTable.myWhiteBall;
		// Aimed 50 pixels straight up, so the shot moves only along y.
		canvas.mouseDown(null, 100, 150);
		host.applet.action(new Event(host.applet.shoot, Event.ACTION_EVENT, "Shoot"), "Shoot");
		assertEquals(-35, canvas.score.getValue());
		assertEquals(0.0, white.vx, 1e-9);
		assertEquals(-0.5, white.vy, 1e-9);
		// A space after the shot leaves both score and velocity as they were.
		canvas.keyDown(null, ' ');
		assertEquals(-35, canvas.score.getValue());
		assertEquals(-0.5, white.vy, 1e-9);
		// Keys other than space are not taken, so keyDown returns false.
		assertFalse(canvas.keyDown(new Event(canvas, Event.KEY_PRESS, null), 'a'));
	}

	@Test
	public void ballsBounceOffEachOtherTheSidesAndCornersThenStop() throws Exception {
		// Three resigns reach Level3Table, the table with the corner at (0.15, 0.075) aimed at
		// here.
		resign(3);
		choose("Sound On");
		PolygonTable table = stopped();
		PoolBall red = lastBall(table);
		// The red ball sits between the white one and the corner at (0.15, 0.075).
		moving(red, 0.12, 0.075, 0.0, 0.0);
		moving(table.myWhiteBall, 0.09, 0.075, 1.0, 0.0);
		while (red.vx >= 0.0) table.iterate();
		assertEquals("[collide.au, cushion.au]", plays.toString());
		assertEquals(0.0, red.vy, 1e-9);
		// A thousand more steps bring both balls to rest, with further cushion hits and no ball
		// pocketed.
		for (int i = 0; i < 1000; i++) table.iterate();
		assertTrue(plays.lastIndexOf("cushion.au") > 1);
		assertEquals(0.0, red.v2 + table.myWhiteBall.v2, 0.0);
		assertEquals(2, table.nBalls);
	}

	@Test
	public void pocketedBallsScoreByKind() throws Exception {
		PolygonTable table = stopped();
		intoPocket(table.balls[1]);
		table.iterate();
		// A plain red adds 100 and leaves the table, so 16 balls become 15.
		assertEquals(100, canvas.score.getValue());
		assertEquals(15, table.nBalls);
		WhiteBall white = table.myWhiteBall;
		intoPocket(white);
		table.iterate();
		// A sunk white ball costs 200 and is replaced by a new one a quarter of the table's width
		// across.
		assertEquals(-100, canvas.score.getValue());
		assertNotSame(white, table.myWhiteBall);
		assertEquals(0.25, table.myWhiteBall.x / table.mContainerWidth, 1e-9);
		PoolBall eight = table.balls[7];
		assertEquals(8, eight.number);
		intoPocket(eight);
		table.iterate();
		// The eight costs 500 and comes back as the last ball, index 14, so nBalls stays 15.
		assertEquals(-600, canvas.score.getValue());
		assertEquals(15, table.nBalls);
		assertEquals(8, table.balls[14].number);
		canvas.score.setValue(400);
		sinkLastBall(table);
		assertTrue(canvas.thePoolTable instanceof Level4Table);
		// Clearing the table from 400 points opens Level4Table, and the label reads 0(1000).
		assertEquals("0(1000)", host.applet.scoreLabel.getText());
	}

	@Test
	public void resignGoesThroughTheFourTablesThenEndsTheGame() {
		String[] tables = { "Level4Table", "TriangleTable", "Level3Table" };
		for (String name : tables) {
			canvas.score.setValue(100);
			choose("Resign");
			assertEquals(name, canvas.thePoolTable.getClass().getName());
		}
		resign(1);
		assertNull(canvas.thePoolTable);
		// The four resigned tables at 100 each give the report its 400.
		assertEquals(400, canvas.myHighscoreReport.myScore);
	}

	@Test
	public void resignAtNoPointsEndsTheGame() throws Exception {
		resign(1);
		// The second table stands at 0 points, so resigning it ends the game with the first
		// table's 100 only.
		choose("Resign");
		assertNull(canvas.thePoolTable);
		HighscoreReport report = canvas.myHighscoreReport;
		assertEquals(100, report.myScore);
		// After the game is over, a sound choice waits for the next game and Resign ends nothing.
		choose("Sound On");
		choose("Resign");
		assertSame(report, canvas.myHighscoreReport);
		choose("New Game");
		stopped();
		canvas.shoot();
		// The Sound On chosen after the game ended takes effect in the new game, whose first shot
		// plays shoot.au.
		assertEquals("[shoot.au]", plays.toString());
	}

	@Test
	public void newGameGoesBackToTheFirstTableAtNoPoints() {
		resign(1);
		choose("New Game");
		assertTrue(canvas.thePoolTable instanceof SquareTable);
		// Both numbers on the label go back to 0.
		assertEquals("0(0)", host.applet.scoreLabel.getText());
		assertTrue(canvas.thePoolTable.isAlive());
	}

	@Test
	public void stopHoldsTheTableStillAndStartLetsItRunOn() throws Exception {
		WhiteBall white = canvas.thePoolTable.myWhiteBall;
		betweenSteps();
		host.applet.stop();
		// While the thread is halted, the white ball is set moving down at 0.2 from y 0.1.
		moving(white, 0.05, 0.1, 0.0, 0.2);
		Thread.sleep(300);
		// 300 ms pass with no step run, so y is still exactly 0.1.
		assertEquals(0.1, white.y, 0.0);
		host.applet.start();
		Thread.sleep(300);
		// Once started again, the thread steps the ball onward.
		assertTrue(white.y > 0.1);
	}
}
