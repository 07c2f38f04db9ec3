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
	Vector<String> plays = new Vector<String>();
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
		if (canvas.thePoolTable != null) canvas.thePoolTable.done = true;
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
		if (server != null) server.server.close();
	}

	/** Starts the highscore server stand-in with the scores 1000, 2000, ... up to 30000. */
	void serveScores() throws Exception {
		server = new HighscoreServer();
		for (int i = 1; i <= 30; i++) server.insert(new HighscoreRecord("p" + i, "Peru", 1000 * i, new Date()));
		new Thread(server).start();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
	}

	static void press(Frame frame, Button button) {
		frame.action(new Event(button, Event.ACTION_EVENT, button.getLabel()), button.getLabel());
	}

	void choose(String item) {
		host.applet.action(new Event(host.applet.myMainChoice, Event.ACTION_EVENT, item), item);
	}

	/** Ends the table's thread, so that the test steps the table itself. */
	PolygonTable stopped() throws InterruptedException {
		PolygonTable table = (PolygonTable) canvas.thePoolTable;
		table.done = true;
		table.join();
		return table;
	}

	/** Leaves one red ball beside the white one, at (x, y) and heading (vx, vy). */
	void lastBall(PoolTable table, double x, double y, double vx, double vy) {
		PoolBall red = table.balls[0];
		table.balls[1] = table.myWhiteBall;
		table.nBalls = 2;
		red.x = x;
		red.y = y;
		red.vx = vx;
		red.vy = vy;
		red.v2 = vx * vx + vy * vy;
	}

	/** Runs the last red ball into the top side by the corner pocket of a square table. */
	void sinkLastBall(PolygonTable table) {
		lastBall(table, 0.01, 0.02, 0.0, -1.0);
		table.iterate();
	}

	/** The hall of fame's congratulation, once the game-over report shows it. */
	String congratulation() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			HighscoreReport report = canvas.myHighscoreReport;
			if (report != null && report.scoreReport != null && report.scoreReport.isShowing())
				return report.scoreReport.getText();
			Thread.sleep(50);
		}
		return null;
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

	@Test
	public void soundOnPlaysTheClipsAndSoundOffNone() throws Exception {
		choose("Sound On");
		PolygonTable table = stopped();
		canvas.shoot();
		sinkLastBall(table);
		assertEquals("[shoot.au, cushion.au, pocket.au, cheering.au]", plays.toString());
		choose("Sound Off");
		plays.clear();
		table = stopped();
		canvas.shoot();
		sinkLastBall(table);
		assertTrue(plays.isEmpty());
	}

	@Test
	public void helpShowsTheShippedTextAndCloseShutsIt() {
		host.applet.action(new Event(host.applet.HelpButton, Event.ACTION_EVENT, "Help"), "Help");
		Frame help = Frame.getFrames()[Frame.getFrames().length - 1];
		assertTrue(((TextArea) help.getComponent(1)).getText().startsWith("JavaPool Help\n\nAIMING"));
		Button close = (Button) ((Container) help.getComponent(0)).getComponent(0);
		help.action(new Event(close, Event.ACTION_EVENT, "Close"), "Close");
		assertFalse(help.isShowing());
	}

	@Test
	public void helpWithoutTheFileSaysSo() throws Exception {
		HelpScreen help = new HelpScreen(new URL("file:/nonexistent/"));
		assertEquals("Help File is Unavailable", ((TextArea) help.getComponent(1)).getText());
	}

	@Test
	public void lastBallSunkAtNoPointsEndsTheGameFromTheTableThread() throws Exception {
		host.applet.stop();
		lastBall(canvas.thePoolTable, 0.01, 0.02, 0.0, -1.0);
		canvas.score.setValue(-600);
		host.applet.start();
		assertEquals("You scored 0 points", congratulation());
		assertNull(canvas.thePoolTable);
	}

	@Test
	public void clearingTheFourthTableReportsTheTotal() throws Exception {
		for (int i = 0; i < 3; i++) {
			canvas.score.setValue(100);
			choose("Resign");
		}
		assertTrue(canvas.thePoolTable instanceof Level3Table);
		host.applet.stop();
		// Down into the bottom side, by the pocket at its right end.
		lastBall(canvas.thePoolTable, 0.18745, 0.16597, 0.0587, 0.998);
		host.applet.start();
		assertEquals("You scored 900 points", congratulation());
		assertNull(canvas.thePoolTable);
	}

	@Test
	public void highscoresListTheServersScoresBestFirstAndDownAddsMore() throws Exception {
		serveScores();
		choose("Highscores...");
		HighscoreReport report = host.applet.myHighscoreReport;
		await(() -> report.highscoreList != null && report.highscoreList.getItemCount() == 21);
		assertTrue(report.highscoreList.getItem(0).startsWith("30000  p30 "));
		assertTrue(report.highscoreList.getItem(20).startsWith("10000  p10 "));
		press(report, report.lowerButton);
		await(() -> report.highscoreList.getItemCount() == 41);
		assertTrue(report.highscoreList.getItem(29).startsWith("1000   p1 "));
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
		assertEquals(16, report.myRank);
		assertTrue(report.highscoreList.getItem(15 - 6).startsWith("15500  Ann "));
		press(report, report.higherButton);
		await(() -> report.highscoreList.getItemCount() == 27);
		assertTrue(report.highscoreList.getItem(0).startsWith("30000  p30 "));
		assertEquals("Ann", server.recordAt(15).getName());
	}

	@Test
	public void highscoresWithNoServerSaySo() throws Exception {
		choose("Highscores...");
		HighscoreReport report = host.applet.myHighscoreReport;
		await(() -> report.userNotifyLabel != null && report.userNotifyLabel.getText().startsWith("Error"));
		assertEquals("Error : Could not connect to highscore server...", report.userNotifyLabel.getText());
	}
}
