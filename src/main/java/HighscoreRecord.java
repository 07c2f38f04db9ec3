/*
 * Holds one high-score entry (name, country, score, date) with next and prev links for chaining
 * records. write and read encode the fields to a data stream in the same order, and read
 * substitutes the current time when the date can't be recovered. greaterThan gives the ranking and
 * toString a fixed-width text row.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class HighscoreRecord {

	private String myName;
	private String myCountry;
	private long myScore;
	private Date myDate;
	public HighscoreRecord next;
	public HighscoreRecord prev;

	public HighscoreRecord(String name, long score, Date date) {
		myName = name;
		myScore = score;
		myDate = date;
		myCountry = "Unknown";
		next = null;
		prev = null;
	}

	public HighscoreRecord(String name, String country, long score, Date date) {
		myName = name;
		myCountry = country;
		myScore = score;
		myDate = date;
		next = null;
		prev = null;
	}

	public HighscoreRecord(DataInputStream input) {
		read(input);
	}

	public String getCountry() {
		return myCountry;
	}

	public Date getDate() {
		return myDate;
	}

	public String getName() {
		return myName;
	}

	public long getScore() {
		return myScore;
	}

	/**
	 * Higher score ranks first; on a tie the earlier date wins, and equal dates make neither
	 * record greater.
	 */
	public boolean greaterThan(HighscoreRecord otherRecord) {
		boolean greaterThan = false;
		if (myScore == otherRecord.myScore) {
			if (myDate.before(otherRecord.myDate)) greaterThan = true;
		} else if (myScore > otherRecord.myScore)
			greaterThan = true;
		return greaterThan;
	}


	/**
	 * fieldWidth is the length the whole buffer ends at, not the width of this piece: the text is
	 * appended, spaces are added, then the buffer is cut back to fieldWidth.
	 */
	private void paddedAdd(StringBuffer buffer, String string, int fieldWidth) {
		buffer.append(string);
		while (buffer.length() < fieldWidth)
			buffer.append(" ");
		buffer.setLength(fieldWidth);
	}

	/**
	 * Expects the order write uses: name, country, a long score, then the date text; the stream
	 * constructor relies on this too.
	 */
	public void read(DataInputStream input) {
		String dateString = "eeek";
		try {
			myName = input.readUTF();
			myCountry = input.readUTF();
			myScore = input.readLong();
			dateString = input.readUTF();
			// The text is Date.toString()'s, whatever the writer's time zone.
			myDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(dateString);
		} catch (IOException e) {
			System.out.println("Failed to read record");
			System.out.println(e);
			System.out.println(dateString);
		} catch (ParseException e) {
			// Unparseable dates, including the single space write stores for a null date, become
			// the current time.
			myDate = new Date();
		}
		if (myDate == null) myDate = new Date();
		next = null;
		prev = null;
	}

	public void setCountry(String c) {
		myCountry = c;
	}

	public void setDate() {
		myDate = new Date();
	}

	@SuppressWarnings("deprecation")
	public void setDate(String a) {
		myDate = new Date(a);
	}


	public void setDate(Date a) {
		myDate = a;
	}

	public void setName(String a) {
		myName = a;
	}

	public void setScore(long a) {
		myScore = a;
	}

	public String toString() {

		int scoreW = 6, nameW = 25, countryW = 36;
		StringBuffer aString = new StringBuffer(80);
		paddedAdd(aString, Long.toString(myScore), scoreW);
		aString.append(" ");
		paddedAdd(aString, myName, nameW);
		aString.append(" ");
		paddedAdd(aString, myCountry, countryW);
		aString.append(" ");
		paddedAdd(aString, myDate.toString(), countryW + 11);
		return aString.toString();
	}


	public void write(DataOutputStream out) {
		try {
			out.writeUTF(myName);
			out.writeUTF(myCountry);
			out.writeLong(myScore);
			if (myDate != null) out.writeUTF(myDate.toString());
			else out.writeUTF(" ");
		} catch (IOException e) {
			System.out.println("Failed write to stream");
			System.out.println(e);
		}
	}



}
