/*
 * Shows a hall-of-fame window that talks to a highscore server on the applet's host. Each request
 * opens a new socket and closes it in finally, and the game stays paused while the window is open.
 * The constructors store the score, if there is one, and setup then pauses the applet, adds a
 * Close button and starts a worker thread running run. With a score, run first shows a form for
 * name and country, sends an "insert" and learns the rank. It then shows a scrolling list filled
 * by "select" requests for ranges of ranks. The AWT event thread only sets volatile flags in
 * action, and the worker polls them every 100 ms and does all the network work, tracking the
 * listed range in currentMinRank and currentMaxRank.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Date;

class HighscoreReport extends Frame

implements Runnable {
	
  /**
   * Rank returned by the server after a submission; stays 0 when no score was submitted or the
   * insert threw IOException.
   */
  public long myRank = 0;
  TextField nameTextField;
  TextField countryTextField;
  Button submitButton;
  Label namePrompt;
  Label countryPrompt;
  Label scoreReport;
  Label congratLabel;
  Label userNotifyLabel;
  Choice countryChoice;
  /**
   * Written by action on the event thread and read by the worker's polling loops; volatile so each
   * change is seen without locking. Submit sets myCongratulateDone and Close sets myHallFameDone.
   */
  volatile boolean myCongratulateDone;
  volatile boolean myHallFameDone;
  /**
   * Set by the Down and Up buttons and cleared in the finally block of the fetch that answers
   * them, so a finished or failed fetch is not repeated until the button is pressed again.
   */
  volatile boolean lowerScoresNeeded;
  volatile boolean higherScoresNeeded;
  long myScore;
  Button closeButton;
  String myHostName;
  String myCountryGuess;
  JavaPoolApplet myApplet;
  /**
   * True only for the constructor that takes a score; run uses it to decide whether the submission
   * form comes first.
   */
  boolean haveScore;
  Thread myThread;
  Button higherButton;
  Button lowerButton;
  /**
   * Bounds of the rank range held in highscoreList, used to ask the server for the next 20 ranks
   * on either side.
   */
  long currentMaxRank;
  long currentMinRank;
  Label rankReport;
  List highscoreList;
  Panel CongratPanel;
  Panel myHallOfFamePanel;

  /**
   * The score is stored before setup because setup starts the worker thread, which reads haveScore
   * and myScore.
   */
  public HighscoreReport(long score, JavaPoolApplet applet) {
    super("JavaPool Hall of Fame");
    myApplet = applet;
    haveScore = true;
    myScore = score;
    setup();
  }


  /**
   * Browse-only window: haveScore is false, so run goes straight to the list.
   */
  public HighscoreReport(JavaPoolApplet applet) {
    super("JavaPool Hall of Fame");
    myApplet = applet;
    haveScore = false;
    setup();
  }


  /**
   * Builds the list view and replaces userNotifyLabel with a new label, so later notifyUser calls
   * write to this panel instead of the form. When reason is given it is shown above the list in
   * place of the Up/Down hint.
   */
  private void SetupHallOfFamePanel(Label reason) {
    myHallOfFamePanel = new Panel();

    myHallOfFamePanel.setLayout(new BorderLayout());

    higherButton = new Button(" Up ");
    lowerButton = new Button("Down");
    userNotifyLabel = new Label("Getting highscores from server "+ myHostName);

    Panel textPanel = new Panel();// contains the text prompts

    if (reason != null) {
      textPanel.add(reason);
    } else {
      textPanel.add( new Label("Use the 'Up/Down' buttons to access more scores."));
    }
    Panel titlePanel = new Panel();

    Panel notifyPanel = new Panel();
    
    notifyPanel.add(userNotifyLabel);
    
    Panel eastPanel = new Panel();
    
    eastPanel.setLayout(new BorderLayout());
    eastPanel.add("North", higherButton);
    eastPanel.add("South", lowerButton);

    // 14 visible rows with multiple selection; the records are shown in a monospaced font.
    highscoreList = new List(14, true);
    highscoreList.setFont(new Font("Courier",Font.PLAIN,9) );
    
    myHallOfFamePanel.add("East", eastPanel);
    myHallOfFamePanel.add("West", titlePanel);

    myHallOfFamePanel.add("Center", highscoreList);
    
    myHallOfFamePanel.add("South", notifyPanel);
    myHallOfFamePanel.add("North", textPanel);
    myHallOfFamePanel.show();
  }

  /**
   * Does no network work itself: each button only sets a flag that the worker thread polls.
   * Returns false for every other event so it is passed on.
   */
  public boolean action(Event e, Object arg) {
    if (e.target instanceof Button) {      
        // Close ends both wait loops in run, resumes the game paused in setup and hides the
        // window; the worker disposes of it after its loop exits.
        if (e.target == closeButton) {
          myHallFameDone = true;
	  myApplet.start();
          
          hide();// I'm done!
          return true;
        }
        if (e.target == submitButton) {
          myCongratulateDone = true;
          return true;
        }
 
      if (e.target == higherButton) {
         higherScoresNeeded = true;
         return true;
      }

      if (e.target == lowerButton) {
         lowerScoresNeeded = true;
         return true;
      }
    }
    return false;
  }


  /**
   * Fetches up to 20 ranks just above the list and inserts them at the top. Example: with
   * currentMinRank 30, newRank is 10, ranks 10..29 are requested, twenty records go to positions
   * 0..19 and currentMinRank becomes 10. With currentMinRank 5, only ranks 0..4 are fetched.
   * Synchronized with getScoreAtRank, so the two never change the list at the same time.
   */
  private synchronized void addHigherScores() {
    Socket mySocket = null;
    long newRank = Math.max(0, currentMinRank -20);
    long startTime = System.currentTimeMillis();

    try {
      notifyUser("Connecting to highscore server...");
      mySocket = new Socket(myHostName, 2303);

      BufferedOutputStream bufferedOut = new BufferedOutputStream(mySocket.getOutputStream());
      DataOutputStream out = new DataOutputStream(bufferedOut);

      BufferedInputStream bufferedIn = new BufferedInputStream(mySocket.getInputStream());
      DataInputStream inscore = new DataInputStream(bufferedIn);

      // Request format: a command string, then the first and last rank, both inclusive; the reply
      // carries one record per rank, read in order.
      out.writeUTF("select");
      out.writeLong(newRank);
      out.writeLong(currentMinRank-1);
      out.flush();

      // One placeholder record is refilled by each read, and its toString text is added to the
      // list before the next read.
      HighscoreRecord result = new HighscoreRecord("","",0,new Date());

      notifyUser("getting data from server...");

      highscoreList.hide();// for increased speed

      // insert above the existing entries so the list stays in rank order
      for( long i = newRank; i < currentMinRank; i++) { 
	result.read(inscore);
        highscoreList.addItem(result.toString(),(int)(i- newRank));
      }
      
      highscoreList.show();
      // Moved only after every record has been read; an IOException leaves currentMinRank
      // unchanged.
      currentMinRank = newRank;
      
      long now = System.currentTimeMillis();
      notifyUser("Score query complete ("+(now-startTime)+" ms)");
    } catch (IOException e) {
      notifyUser("Error : Could not connect to highscore server...");
    } finally {
      try {
        if (mySocket != null) {
          mySocket.close();
        }
      } catch (IOException e) {
        notifyUser("Could not clean up after getting scores");
	System.out.println(e);
      }
      higherScoresNeeded = false;
    }
    repaint();
  }


  private void addLowerScores() {
    // Asks for the next 20 ranks below the list. Example: with currentMaxRank 20 this requests
    // 21..40, and getScoreAtRank then sets currentMaxRank to 40.
    long newRank = currentMaxRank + 20;

    getScoreAtRank(currentMaxRank+1, newRank);
  }


  /**
   * Sends an "insert" command followed by the record, then reads one long rank back on the same
   * socket. Returns 0 if any step throws IOException, and the wait cursor is reset in finally in
   * every case.
   */
  private long addNewScore(long score, String name, String country) {
    setCursor(Frame.WAIT_CURSOR);
    Socket mySocket = null;
    long rank = 0;
    try {
      notifyUser("Connecting to highscore server...");
      mySocket = new Socket(myHostName, 2303);

      BufferedOutputStream bufferedOut = new BufferedOutputStream(mySocket.getOutputStream());
      DataOutputStream out = new DataOutputStream(bufferedOut);

      notifyUser("Updating highscore database...");
      HighscoreRecord result = new HighscoreRecord(name, country,score, new Date());
      out.writeUTF("insert");

      result.write(out);
      out.flush();
      submitButton.disable();
      repaint();
      notifyUser("Retrieving rank...");
      BufferedInputStream bufferedIn = new BufferedInputStream(mySocket.getInputStream());
      DataInputStream inscore = new DataInputStream(bufferedIn);
      // This rank is what run centres the list on.
      rank = inscore.readLong();

    } catch (IOException e) {
      notifyUser("Error : Could not connect to highscore server...");
    } finally {
      try {
        if (mySocket != null) {
          mySocket.close();
        }
      } catch (IOException e) {
        notifyUser("Could not clean up after getting scores");
	System.out.println(e);
      }
      setCursor(Frame.DEFAULT_CURSOR);
    }
    return rank;
  }

  /**
   * Reads max - min + 1 records for ranks min..max and appends them to the end of the list, then
   * stores max as currentMaxRank. On IOException currentMaxRank is left unchanged. Example: the
   * first browse call asks for 0..20 and gets 21 rows. It serves both run's first fill and
   * addLowerScores, which is why it clears lowerScoresNeeded.
   */
  private synchronized void getScoreAtRank(long min, long max) {

    long startTime = System.currentTimeMillis();

    Socket mySocket = null;

    try {
      notifyUser("Connecting to highscore server...");

      mySocket = new Socket(myHostName, 2303);
      BufferedOutputStream bufferedOut = new BufferedOutputStream(mySocket.getOutputStream());
      DataOutputStream out = new DataOutputStream(bufferedOut);

      BufferedInputStream bufferedIn = new BufferedInputStream(mySocket.getInputStream());
      DataInputStream inscore = new DataInputStream(bufferedIn);

      out.writeUTF("select");
      out.writeLong(min);
      out.writeLong(max);

      out.flush();
      HighscoreRecord result = new HighscoreRecord("","",0,new Date());

      notifyUser("getting data from server...");
      highscoreList.hide();// for increased speed

      for( long i = min; i <= max; i++) {
	result.read(inscore);
	highscoreList.addItem(result.toString());
      }
      
      highscoreList.show();
      currentMaxRank = max;

      long now = System.currentTimeMillis();
      notifyUser("Score query complete ("+(now-startTime)+" ms)");
    } catch (IOException e) {
      notifyUser("Error : Could not connect to highscore server...");
    } finally {
      try {
        if (mySocket != null) {
          mySocket.close();
        }
      } catch (IOException e) {
        notifyUser("Could not clean up after getting scores");
        System.out.println(e);
      }
      lowerScoresNeeded = false;
    }
    repaint();
  }

  // this has to be done brute force!
  private String guessCountryFromHostname(String hostname) {
    if ( hostname.endsWith("jp") ) return "Japan";
    if ( hostname.endsWith("com") ) return "United States";
    if ( hostname.endsWith("net") ) return "United States";
    if ( hostname.endsWith("edu") ) return "United States";
    if ( hostname.endsWith("ca") ) return "Canada";
    if ( hostname.endsWith("fr") ) return "France";
    if ( hostname.endsWith("org") ) return "United States";
    if ( hostname.endsWith("ch") ) return "Switzerland";
    if ( hostname.endsWith("se") ) return "Sweden";
    if ( hostname.endsWith("gov") ) return "United States";
    if ( hostname.endsWith("us") ) return "United States";
    if ( hostname.endsWith("au") ) return "Australia";
    if ( hostname.endsWith("sg") ) return "Singapore";
    if ( hostname.endsWith("nz") ) return "New Zealand";
    if ( hostname.endsWith("uk") ) return "United Kingdom";
    if ( hostname.endsWith("kr") ) return "South Korea";
    if ( hostname.endsWith("nl") ) return "Netherlands";
    if ( hostname.endsWith("no") ) return "Norway";
    if ( hostname.endsWith("de") ) return "Germany";
    if ( hostname.endsWith("fi") ) return "Finland";
    if ( hostname.endsWith("sk") ) return "Slovak Republic";
    if ( hostname.endsWith("my") ) return "Malaysia";
    if ( hostname.endsWith("mx") ) return "Mexico";
    if ( hostname.endsWith("za") ) return "South Africa";
    if ( hostname.endsWith("at") ) return "Austria";
    if ( hostname.endsWith("dk") ) return "Denmark";
    if ( hostname.endsWith("tr") ) return "Turkey";
    if ( hostname.endsWith("mil") ) return "United States";
    if ( hostname.endsWith("il") ) return "Israel";
    if ( hostname.endsWith("be") ) return "Belgium";
    if ( hostname.endsWith("ro") ) return "Romania";
    if ( hostname.endsWith("arpa") ) return "United States";
    if ( hostname.endsWith("ie") ) return "Ireland";
    if ( hostname.endsWith("br") ) return "Brazil";
    if ( hostname.endsWith("gr") ) return "Greece";
    if ( hostname.endsWith("it") ) return "Italy";
    if ( hostname.endsWith("do") ) return "Dominican Republic";
    if ( hostname.endsWith("ee") ) return "Estonia";
    if ( hostname.endsWith("su") ) return "Former USSR";
    if ( hostname.endsWith("yu") ) return "Yugoslavia";
    if ( hostname.endsWith("in") ) return "India";
    if ( hostname.endsWith("pe") ) return "Peru";
    if ( hostname.endsWith("uy") ) return "Uruguay";
    if ( hostname.endsWith("cz") ) return "Czech Republic";
    if ( hostname.endsWith("tw") ) return "Taiwan";
    if ( hostname.endsWith("th") ) return "Thailand";
    if ( hostname.endsWith("hk") ) return "Hong Kong";
    if ( hostname.endsWith("lu") ) return "Luxembourg";
    if ( hostname.endsWith("is") ) return "Iceland";
    
    return "United States";
  }

  /**
   * Writes to whichever label was built last, the form's or the list panel's; invalidate marks it
   * as needing layout before the repaint.
   */
  private void notifyUser(String message) {
    userNotifyLabel.setText(message);
    userNotifyLabel.invalidate();
    repaint();
  }


  /**
   * Worker thread body. For browsing the list starts with ranks 0..20. With a score, the form
   * stays up, polled every 100 ms, until Submit or Close; only Submit leads to the insert. The
   * list is then centred on the returned rank: rank 15 gives 5..25 and rank 3 gives 0..13. After
   * that it polls every 100 ms for Up and Down until Close.
   */
  public void run() {
    currentMaxRank = 20;
    currentMinRank = 0;

    if (haveScore) {
      setupCongratulatePanel();
      add("Center" , CongratPanel);
      show();
      repaint();
      while ((!myCongratulateDone) && (!myHallFameDone)) { // wait for the congratulation screen to come down
        try {
          Thread.sleep(100);
        } catch (InterruptedException e) {}
      }

      // If Close came first this is skipped, and the final loop ends at once because
      // myHallFameDone is already set.
      if (myCongratulateDone) {
        myRank = addNewScore(myScore,
	                   nameTextField.getText(),
			   countryChoice.getSelectedItem());

        // upper and lower limits
        currentMaxRank = myRank + 10;
	currentMinRank = Math.max(0,myRank -10);

      

        // The form is removed before the list panel is built; building it replaces
        // userNotifyLabel, so the form's label gets no further messages.
        remove(CongratPanel);
	CongratPanel = null;
        SetupHallOfFamePanel(new Label("Your international ranking is " + myRank));
        add("Center" , myHallOfFamePanel );

        show();
        repaint();
	getScoreAtRank(currentMinRank, currentMaxRank);
      }
    } else {
	    // Regrettably, we have no score
	SetupHallOfFamePanel(null);
        add("Center" , myHallOfFamePanel );
	show();
	getScoreAtRank(currentMinRank, currentMaxRank);   
    }
    while (!myHallFameDone) {
      try {
        Thread.sleep(100);
	if (lowerScoresNeeded) addLowerScores();
        if (higherScoresNeeded) addHigherScores();
      } catch (InterruptedException e) {
        return;
      }
    }
    // Released here, once no fetch can still be using the window that Close hid.
    dispose();
  }

  /**
   * Called by both constructors after they store their fields. It resets the done flags, takes the
   * applet's codebase host, which is also the server every request contacts, and guesses the
   * country from it. myCountryGuess must be set before the form is built, and the thread is
   * started last, after the Close button exists.
   */
  public void setup() {
    myCongratulateDone = false;
    myHallFameDone = false;
    myHostName = myApplet.getCodeBase().getHost();
    myCountryGuess = guessCountryFromHostname(myHostName);
    System.out.println("Guessed " + myCountryGuess + 
	               " from " + myHostName);
    // pause the game until the panel is closed
    
    myApplet.stop();  
    resize(360,320);
    Panel buttons = new Panel();
    closeButton = new Button("Close");
    buttons.add(closeButton);
    add("South", buttons);
    show();

    myThread = new Thread(this);
    myThread.start();
  }


  /**
   * Builds the submission form: a large title and the score at the top, the name field and country
   * Choice in the middle, Submit at the bottom. It also replaces userNotifyLabel with the form's
   * prompt label, which addNewScore's messages then update. The east and west panels are added
   * empty.
   */
  public void setupCongratulatePanel() {
    CongratPanel = new Panel();

    CongratPanel.setLayout(new BorderLayout());
    Panel titlePanel = new Panel();
    Panel scorePanel = new Panel();
    Panel textPanel = new Panel();
    textPanel.setLayout(new GridLayout(2,1));
    congratLabel = new Label("Congratulations");
    congratLabel.setFont(new Font("Helvetica",Font.BOLD,24));

    scoreReport = new Label("You scored " + myScore + " points");

    titlePanel.add(congratLabel);
    scorePanel.add(scoreReport);
    textPanel.add(titlePanel);
    textPanel.add(scorePanel);

    Panel buttonPanel = new Panel();
    submitButton = new Button("Submit");
    buttonPanel.add(submitButton);

    Panel eastPanel = new Panel();
    Panel westPanel = new Panel();

    Panel CenterPanel = new Panel();

    Panel labelPanel = new Panel();
    Panel fieldPanel = new Panel();

    CenterPanel.setLayout(new BorderLayout());
    // Four rows for two entries, so two rows in each column stay empty.
    fieldPanel.setLayout(new GridLayout(4,1));
    labelPanel.setLayout(new GridLayout(4,1));

    namePrompt = new Label("Name :");
    countryPrompt = new Label("Country :");

    countryChoice = setupCountryChoice();

    // run reads this text only after Submit is pressed.
    nameTextField = new TextField("",35);

    userNotifyLabel = new Label("Please enter your name, and hit \"Submit\"");

    labelPanel.add(namePrompt);
    fieldPanel.add(nameTextField);
    labelPanel.add(countryPrompt);

    fieldPanel.add(countryChoice);
    CenterPanel.add("South" , userNotifyLabel);
    CenterPanel.add("West" , labelPanel);
    CenterPanel.add("East" , fieldPanel);

    CongratPanel.add("North" ,textPanel );
    CongratPanel.add("South" ,buttonPanel);
    CongratPanel.add("East" ,eastPanel);
    CongratPanel.add("West" ,westPanel);
    CongratPanel.add("Center" ,CenterPanel);
  }


  /**
   * Holds every name guessCountryFromHostname can return, so selecting myCountryGuess always finds
   * an item; the user can still pick another country.
   */
  private Choice setupCountryChoice() {
    Choice choice = new Choice();
    choice.addItem("Japan");
    choice.addItem("Canada");
    choice.addItem("France");
    choice.addItem("Switzerland");
    choice.addItem("Sweden");
    choice.addItem("United States");
    choice.addItem("Australia");
    choice.addItem("Singapore");
    choice.addItem("New Zealand");
    choice.addItem("United Kingdom");
    choice.addItem("South Korea");
    choice.addItem("Netherlands");
    choice.addItem("Norway");
    choice.addItem("Germany");
    choice.addItem("Finland");
    choice.addItem("Slovak Republic");
    choice.addItem("Malaysia");
    choice.addItem("Mexico");
    choice.addItem("South Africa");
    choice.addItem("Austria");
    choice.addItem("Denmark");
    choice.addItem("Turkey");
    choice.addItem("Israel");
    choice.addItem("Belgium");
    choice.addItem("Romania");
    choice.addItem("Ireland");
    choice.addItem("Brazil");
    choice.addItem("Greece");
    choice.addItem("Italy");
    choice.addItem("Dominican Republic");
    choice.addItem("Estonia");
    choice.addItem("Former USSR");
    choice.addItem("Yugoslavia");
    choice.addItem("India");
    choice.addItem("Peru");
    choice.addItem("Uruguay");
    choice.addItem("Czech Republic");
    choice.addItem("Taiwan");
    choice.addItem("Thailand");
    choice.addItem("Hong Kong");
    choice.addItem("Luxembourg");
    choice.addItem("Iceland");

    choice.select(myCountryGuess);
    return choice;
  }

}
