// Stand-in for a browser's applet host, which no registry serves for JDK 17. It does the host's
// part and no more: a Frame holding a JavaPoolApplet sized as the applet tag sized it, a code
// base, an AppletContext for the audio clips, then init() and start(). Closing the window calls
// stop() and destroy() and ends the program.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

public class AppletHost extends Frame implements AppletStub, AppletContext {
	JavaPoolApplet applet;
	URL codeBase;

	public static void main(String[] args) throws MalformedURLException {
		new AppletHost();
	}

	/**
	 * The code base is the folder that holds JavaPoolApplet.class, the help file and Sounds/.
	 */
	public AppletHost() throws MalformedURLException {
		super("JavaPool");
		codeBase = new URL(JavaPoolApplet.class.getResource("JavaPoolApplet.class"), ".");
		applet = new JavaPoolApplet();
		applet.setStub(this);
		add("Center", applet);
		// Sized and shown first: init reads size(), and start's createImage needs a shown applet.
		addNotify();
		Insets in = insets();
		resize(450 + in.left + in.right, 500 + in.top + in.bottom);
		show();
		validate();
		applet.init();
		validate();
		applet.start();
	}

	public boolean handleEvent(Event e) {
		if (e.id == Event.WINDOW_DESTROY) {
			applet.stop();
			applet.destroy();
			System.exit(0);
		}
		return super.handleEvent(e);
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return codeBase;
	}

	public URL getCodeBase() {
		return codeBase;
	}

	public String getParameter(String name) {
		return null;
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
	}

	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url) {
		return null;
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration<Applet> getApplets() {
		return null;
	}

	public void showDocument(URL url) {
	}

	public void showDocument(URL url, String target) {
	}

	public void showStatus(String status) {
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator<String> getStreamKeys() {
		return null;
	}
}
