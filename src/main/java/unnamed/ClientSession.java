/*
 * Serves one FTP control connection on its own thread. It greets with 220, then reads UTF-8 lines
 * and hands each command and argument to FtpCommands.run, which answers through reply. The loop
 * ends when run returns false, the client closes the stream or an I/O error occurs, and the
 * passive connection and socket are then closed.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** One FTP client of the server: reads its command lines and runs them through commands. */
public final class ClientSession extends Thread {
	final Socket socket;
	final FtpCommands commands;
	final ServerConfig config;
	private OutputStream out;

	public ClientSession(Socket socket, FtpCommands commands, ServerConfig config) {
		this.socket = socket;
		this.commands = commands;
		this.config = config;
	}

	@Override
	public final void run() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			out = socket.getOutputStream();
			reply(220, "Ready");
			for (String line; (line = in.readLine()) != null; ) {
				int space = line.indexOf(' ');
				// "stor a.txt" gives "STOR" and "a.txt"; "QUIT" gives "QUIT" and an empty
				// argument. Locale.ROOT keeps upper-casing the same on every device locale.
				String command = (space < 0 ? line : line.substring(0, space)).toUpperCase(Locale.ROOT);
				if (!commands.run(this, command, space < 0 ? "" : line.substring(space + 1))) {
					break;
				}
			}
		} catch (IOException ignored) {
			// the client or the server closed the connection
		} finally {
			commands.closePassive();
			close();
		}
	}

	/**
	 * out is set in run before the greeting, so this only works once run has started.
	 */
	final void reply(int code, String text) throws IOException {
		out.write((code + " " + text + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	public final void close() {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}
}
