/*
 * Plays six audio clips fetched relative to the applet's code base, gated by a sound flag. Clips
 * load only while the flag is on, and loadSounds skips any clip already loaded. As a result, on()
 * after off() fetches only missing clips, and each play method does nothing while the flag is off.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.net.MalformedURLException;
import java.net.URL;

class SoundCollection {
	private AudioClip pocket; /* Ball is pocketed */
	private AudioClip cushion; /* Ball hits a cushion */
	private AudioClip collide; /* Ball collision */
	private AudioClip oops;
	private AudioClip cheering;
	private AudioClip shoot;

	private boolean mySoundFlag;
	private Applet myApplet;

	public SoundCollection(Applet applet, boolean soundFlag) {
		mySoundFlag = soundFlag;
		myApplet = applet;
		pocket = null;
		cushion = null;
		collide = null;
		oops = null;
		cheering = null;
		shoot = null;

		loadSounds();
	}

	public void cheering() {
		if (mySoundFlag == true) {
			cheering.play();
		}
	}

	public void collide() {
		if (mySoundFlag == true) {
			collide.play();
		}
	}

	public void cushion() {
		if (mySoundFlag == true) {
			cushion.play();
		}
	}

	private void loadSounds() {
		// With the flag false at construction, every clip stays null until on() is called.
		if (mySoundFlag == true) {
			try {
				if (shoot == null) {
					URL shootURL = new URL(myApplet.getCodeBase(), "Sounds/shoot.au");
					shoot = myApplet.getAudioClip(shootURL);
				}
				if (collide == null) {
					URL collideURL = new URL(myApplet.getCodeBase(), "Sounds/collide.au");
					collide = myApplet.getAudioClip(collideURL);
				}
				if (pocket == null) {
					URL pocketURL = new URL(myApplet.getCodeBase(), "Sounds/pocket.au");
					pocket = myApplet.getAudioClip(pocketURL);
				}
				if (oops == null) {
					URL oopsURL = new URL(myApplet.getCodeBase(), "Sounds/oops.au");
					oops = myApplet.getAudioClip(oopsURL);
				}
				if (cheering == null) {
					URL cheeringURL = new URL(myApplet.getCodeBase(), "Sounds/cheering.au");
					cheering = myApplet.getAudioClip(cheeringURL);
				}
				if (cushion == null) {
					URL cushionURL = new URL(myApplet.getCodeBase(), "Sounds/cushion.au");
					cushion = myApplet.getAudioClip(cushionURL);
				}
			} // end try
			catch (MalformedURLException e) {
			}
		} // end if
	}

	public void off() {
		// Loaded clips are kept so a later on() need not fetch them again.
		mySoundFlag = false;
	}

	public void on() {
		mySoundFlag = true;
		loadSounds();
	}

	public void oops() {
		if (mySoundFlag == true) {
			oops.play();
		}
	}

	public void pocket() {
		if (mySoundFlag == true) {
			pocket.play();
		}
	}

	public void shoot() {
		if (mySoundFlag == true) {
			shoot.play();
		}
	}
}
