/*
 * Hosts the pool game: a bar with Help, a menu Choice, Shoot and a score label sits above a centre
 * panel that shows a startup canvas until the first start swaps in the game canvas. Menu items and
 * buttons are forwarded to the canvas. Opening a highscore window pauses the game through stop,
 * and its Close resumes it through start. Score changes reach the label through the Observer
 * callback.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Event;
import java.awt.Label;
import java.awt.Panel;
import java.util.Observable;
import java.util.Observer;

public class JavaPoolApplet extends Applet  implements Observer{
	Button shoot;
	Label scoreLabel;
	Button HelpButton;

  Choice myMainChoice;
  HighscoreReport myHighscoreReport;

	JavaPoolCanvas theCanvas;
	JavaPoolStartupCanvas startupCanvas; // a branding screen

	int width, height;
	Panel CenterPanel;
	boolean mySoundFlag;

	/**
	 * Menu items are matched by their exact text as added in init. "Highscores..." opens a
	 * browse-only report, whose setup pauses the game.
	 */
	public boolean action(Event e, Object arg) {
		if (e.target == myMainChoice) { 
			String choiceItem = (String) arg;
			if ( "New Game".equals(choiceItem) ) {
				theCanvas.restart();
			} 
			if ( "Sound On".equals(choiceItem) ) {
				// The flag is updated even before a table exists.
				if (theCanvas.thePoolTable != null) theCanvas.thePoolTable.sounds.on();
				mySoundFlag = true;
			} 
			if ( "Sound Off".equals(choiceItem) ) {
				if (theCanvas.thePoolTable != null) theCanvas.thePoolTable.sounds.off();
				mySoundFlag = false;
			} 
			if ( "Resign".equals(choiceItem) ) {
				theCanvas.nextLevel();
			}
			
			if ("Highscores...".equals(choiceItem)) {
			  myHighscoreReport = new HighscoreReport(this);
			}
			return true; // accept the choice
		} 
		if (e.target == shoot) {
			theCanvas.shoot();
			return true;
		}
		if (e.target == HelpButton) {
			new HelpScreen(getCodeBase());
			return true;
		}
		return super.handleEvent(e);
	}

	public void destroy() {
		theCanvas.stop();
	}
  
	public String getAppletInfo() {
		return "JavaPool is Copyright 1997,1998 Sam Rivers. sam@mail.example";
	}
  
	public void init() {
		// The play area is a square 50 pixels smaller than the applet's shorter side; a 500 by 400
		// applet gives a 350 by 350 canvas.
		width = size().width-50;
		height = size().height-50;

		if (height < width) width = height; // clip to fit window.
		theCanvas = null;
		scoreLabel= new Label("0 points   ");
		myMainChoice = new Choice();
		myMainChoice.addItem("New Game");
		myMainChoice.addItem("Sound On");
		myMainChoice.addItem("Sound Off");
		myMainChoice.addItem("Resign");
		myMainChoice.addItem("Highscores...");
		shoot = new Button("Shoot");
		HelpButton = new Button("Help");
		setLayout(new BorderLayout());
    
    	        Container topPanel = new Panel();// contains all of the command buttons
		topPanel.add(HelpButton);
		topPanel.add(myMainChoice);
		topPanel.add(shoot);
		topPanel.add(scoreLabel);
    
		CenterPanel = new Panel();
		
		startupCanvas = new JavaPoolStartupCanvas(width, width);
		CenterPanel.add(startupCanvas);
    
		add("North", topPanel);
		add("Center",CenterPanel);
    
    
		show();
	}
        
	public void start() {
		// The canvas and its offscreen image are created only on the first start, replacing the
		// startup canvas; later calls only resume it or start it.
		if (theCanvas == null) {
			theCanvas =
			new JavaPoolCanvas(width, width,  
			createImage(width, width), this);
			theCanvas.score.addObserver(this);
      
			CenterPanel.remove(startupCanvas);
			CenterPanel.add(theCanvas);
			validate();	
			repaint();
		}


		if (theCanvas.isAlive()) {
			theCanvas.resume();
		} else {
			theCanvas.start();
		}
	}
  
	public void stop() {
		if (theCanvas.isAlive()) {
			theCanvas.suspend();
		}
	}
    
	/**
	 * Shows the value and the maximum as "value(max)"; 120 and 450 give "120(450)".
	 */
	public void update(Observable obs, Object arg) {
		if (obs == theCanvas.score) {
			scoreKeeper score = (scoreKeeper) obs;
			scoreLabel.setText(score.getValue() + "("+ score.getMaxValue() + ")");
		}
	}
}
