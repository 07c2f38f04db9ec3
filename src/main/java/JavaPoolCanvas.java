import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Holds the current table level, the score and the offscreen buffer. nextLevel advances through a
 * fixed series of tables and ends the game after the last.
 */
class JavaPoolCanvas extends Canvas {
  PoolTable thePoolTable;
	boolean gameOverFlag;
	boolean mySoundFlag;
	boolean refreshBackground;  // whether the applet needs to completely refresh
	public JavaPoolApplet myApplet;
	HighscoreReport myHighscoreReport;
	Image myOffscreenImage; //for double buffering
	Graphics myOffscreenGraphics;
	scoreKeeper score;
	int myCurrentLevel;
  public JavaPoolCanvas(int theWidth,int theHeight,Image theImage,
						Applet theApplet) { //for double buffering
    resize(theWidth, theHeight);
    myApplet = (JavaPoolApplet)theApplet;
	mySoundFlag = myApplet.mySoundFlag;
	score = new scoreKeeper(0);
	gameOverFlag = false;
	refreshBackground = true;
	myOffscreenImage = theImage;
	myOffscreenGraphics = myOffscreenImage.getGraphics();
	myCurrentLevel = 0;
	// With myCurrentLevel at 0 this builds the first table without starting it and leaves the
	// level at 1.
	nextLevel();
  }
  
  public void gameOver() {
	if (thePoolTable == null) return; // already over
	gameOverFlag = true;
	// Once thePoolTable is null, paint draws the game-over screen and the input handlers ignore
	// it. It is detached before the report is made, so the report's stop() finds no live table
	// to suspend, even when this runs on the table's own thread.
	thePoolTable.done = true;
	thePoolTable = null;
	// During the first table nothing has yet been folded into the max score, so the current value
	// is reported.
	if (myCurrentLevel == 1)
		myHighscoreReport = new HighscoreReport(score.getValue(),myApplet);	
	else
		myHighscoreReport = new HighscoreReport(score.getMaxValue(),myApplet);
	repaint();
  }
  public boolean isAlive() {
	if (thePoolTable != null)
		return thePoolTable.isAlive();
	return false;
  }
  // spacebar shoots
  public boolean keyDown(Event e, int h) {
	if (h == ' ') {
		setRefresh();
		shoot(); 
		return true;
	}
	else return super.keyDown(e, h);
  }
      
  // mouse is used for aiming and power
  public boolean mouseDown(Event e, int x, int y) {
	setRefresh();
	if (thePoolTable != null)
		thePoolTable.impulse(x, y);
	return true;
  }
  
  public void nextLevel() {
	mySoundFlag = myApplet.mySoundFlag;
	setRefresh();
	// A table cleared with a score of zero or less ends the game. Level 0 is exempt because the
	// score always starts at 0.
	if ((score.getValue()<=0)&&(myCurrentLevel!=0)) {
		gameOver();
	}
	else {
		// Folds this table's score into the running total and starts the next table at zero. For
		// example, max 300 and value 150 give max 450 and value 0.
		score.setMaxValue(score.getValue() + score.getMaxValue());
		score.setValue(0);
		if (myCurrentLevel == 0) { 
			if (thePoolTable != null)
				thePoolTable.done = true;
			// The first table is not started here. restart, or start from the applet, starts it.
			thePoolTable = new SquareTable(this);
		}
		else {
			if (myCurrentLevel == 1) { // 4 sided polygon table
				thePoolTable.done = true;
				thePoolTable = new Level4Table(this);
				thePoolTable.start();
			}
			else {
				if (myCurrentLevel == 2) {  // 3 sided polygon table
					thePoolTable.done = true;
					thePoolTable = new TriangleTable(this);
					thePoolTable.start();
				} 
		 		else {
			  		if (myCurrentLevel == 3) { // 8 sided polygon table
						thePoolTable.done = true;
						thePoolTable = new Level3Table(this);
						thePoolTable.start();
			   		}
	   				else {
	    				// After the fourth table there are no more, so the game ends.
	    				gameOver();
	    			}
				} 
			}
		}
	}
	// Incremented even on game over, so the level count is one past the last table built.
	myCurrentLevel++;
  }

  //  paints pool table or draws game over screen
  public void paint(Graphics g) {
	if (refreshBackground) { // whether the applet needs to completely refresh
		g.setColor(Color.black);
		g.fillRect(0,0,size().width,size().height);
		refreshBackground = false;
	}
    if (thePoolTable != null)
      thePoolTable.paint(g);
    else {
		g.setColor(Color.black);
		g.fillRect(0,0,size().width,size().height); 
		g.setColor(Color.white);
		// Centres the text: half its width left of the middle, and half the ascent below the
		// vertical middle.
		int theStringWidth = g.getFontMetrics().stringWidth("Game Over.") / 2;
		int theMargin = g.getFontMetrics().getAscent() / 2;
		g.drawString("Game Over.",size().width/2-theStringWidth,
	                              size().height/2+theMargin);
    }
  }

  // restarts the game
  public void restart() {
	myCurrentLevel = 0;
	score.setValue(0);
	score.setMaxValue(0);
    if (thePoolTable != null)
        thePoolTable.done = true;
	nextLevel();
	// nextLevel at level 0 builds the table but does not start it.
	thePoolTable.start();
  }
  
  //resumes pool table game
  public void resume() {
    if (thePoolTable != null) 
        thePoolTable.resume();
  }
  
  public void setRefresh() {
	refreshBackground = true;
  }
  
  //shoots the cue ball, if it is at rest
  public void shoot() {
	if (thePoolTable != null)
		thePoolTable.shoot();
  }
  
  //starts pool table game
  public void start() {
    if (thePoolTable != null)
        thePoolTable.start();
  }
  
  //stops pool table game
  public void stop() {
    if (thePoolTable != null) 
		thePoolTable.stop();
  }
  
  //suspends pool table (stops until resume is called).
  public void suspend() {
    if (thePoolTable != null)
		thePoolTable.suspend();
  }
  
  //for double buffering
  //refresh override
  public void update(Graphics g) {
	// Draws to the offscreen image and copies the result in one go. This override also skips the
	// default clear, which avoids flicker.
	paint(myOffscreenGraphics); //repaint offscreen
	g.drawImage(myOffscreenImage,0,0,this); //copy to screen
  }
}
