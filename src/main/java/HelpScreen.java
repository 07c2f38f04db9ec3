/*
 * Opens a window showing help text loaded from a file resolved against the given base URL. The
 * constructor lays out a Close button and a text area, shows a placeholder, then reads the file on
 * the same thread and swaps in the result; action answers the Close button by hiding and disposing
 * the frame.
 */
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;


class HelpScreen extends Frame {

	public HelpScreen(URL base) {
		super("JavaPool Help");
		myURL = base;
		resize(350, 400);
		closeButton = new Button("Close");
		helpText = new TextArea(15, 35);
		helpText.setFont(new Font("Geneva", Font.PLAIN, 10));
		helpText.setText("Retrieving help file from server.");
		Container p = new Panel();
		p.add(closeButton);
		add("South", p);
		add("Center", helpText);
		repaint();
		show();
		helpText.setText(readHelpFile());

	}


	public boolean action(Event e, Object arg) {
		if (e.target instanceof Button && e.target == closeButton) {
			hide();
			dispose();
			return true;
		}
		return false;
	}


	private Button closeButton;
	private TextArea helpText;
	private URL myURL;

	private String readHelpFile() {

		String helpText = "Help File is Unavailable";
		try {
			URL helpURL = new URL(myURL, "JavaPool2Help.utf");
			InputStream helpFile = null;
			try {
				helpFile = helpURL.openStream();
				BufferedInputStream buff = new BufferedInputStream(helpFile);
				DataInputStream input = new DataInputStream(buff);
				// The file must hold a single writeUTF string (two-byte length, then modified
				// UTF-8); any read or URL failure leaves the fallback message as the result.
				helpText = input.readUTF();
				input.close();
			} catch (IOException e) {
				System.out.println("Failed read help file from ");
				System.out.println(e);
			} finally {
				try {
					if (helpFile != null) helpFile.close();
				} catch (IOException e) {}
			}
		}
		catch (MalformedURLException e) {
			System.out.println("MalformedURLException");
			System.out.println(e);
		}

		return helpText;

	}
}
