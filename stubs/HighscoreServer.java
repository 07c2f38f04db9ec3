// Stand-in for the game's highscore server, which is not rebuilt. It listens on port 2303 and
// answers each connection's one request as HighscoreReport sends it, keeping the records in
// memory, best first.
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class HighscoreServer implements Runnable {
	ServerSocket server;
	HighscoreRecord best; // the first of the records, linked by next in rank order

	public static void main(String[] args) throws IOException {
		new HighscoreServer().run();
	}

	public HighscoreServer() throws IOException {
		server = new ServerSocket(2303);
	}

	/**
	 * "insert" reads one record and answers its place, 1 for the best. "select" reads the first and
	 * last rank, 0 for the best, and answers one record per rank, a blank one past the last.
	 */
	public void run() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
				String command = in.readUTF();
				if ("insert".equals(command)) {
					out.writeLong(insert(new HighscoreRecord(in)));
				}
				if ("select".equals(command)) {
					long min = in.readLong();
					long max = in.readLong();
					for (long rank = min; rank <= max; rank++) {
						recordAt(rank).write(out);
					}
				}
				out.flush();
			} catch (IOException e) {
				if (!server.isClosed()) System.out.println(e);
			}
		}
	}

	long insert(HighscoreRecord record) {
		long place = 1;
		HighscoreRecord before = null;
		HighscoreRecord after = best;
		while (after != null && !record.greaterThan(after)) {
			before = after;
			after = after.next;
			place++;
		}
		record.next = after;
		if (before == null) best = record;
		else before.next = record;
		return place;
	}

	HighscoreRecord recordAt(long rank) {
		HighscoreRecord record = best;
		for (long i = 0; record != null && i < rank; i++) {
			record = record.next;
		}
		if (record == null) return new HighscoreRecord("", "", 0, null);
		return record;
	}
}
