/*
 * Each call to run handles one command of a session and keeps the login, working folder, pending
 * rename source and passive data socket between calls. Every argument goes through resolve, which
 * makes it absolute from cwd and stops .. at the top, and is then joined to config.root. Data
 * transfers need a PASV first. Each PASV replaces the previous socket and each transfer closes it,
 * so one PASV serves one transfer.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** The FTP server's commands for one client, with that client's state. Paths stay under the root. */
public final class FtpCommands {
	private String user;
	private boolean loggedIn;
	private String cwd = "/";
	private String renameFrom;
	private ServerSocket passive;

	/** Runs one command; false ends the session. */
	final boolean run(ClientSession session, String command, String arg) throws IOException {
		ServerConfig config = session.config;
		// Before login only USER, PASS and QUIT get through; other commands get a 530 and the
		// session goes on.
		if (!loggedIn && !command.equals("USER") && !command.equals("PASS") && !command.equals("QUIT")) {
			session.reply(530, "Please log in with USER and PASS");
			return true;
		}
		// Resolved before the switch, even for commands that ignore the argument; an empty
		// argument gives cwd itself.
		File file = new File(config.root, resolve(arg));
		switch (command) {
			case "USER":
				user = arg;
				// A new USER drops any earlier login until PASS follows.
				loggedIn = false;
				session.reply(331, "Password required");
				break;
			case "PASS":
				// An empty configured user lets any name and password in; otherwise both must
				// match, since && binds tighter than ||.
				loggedIn = config.user.isEmpty() || config.user.equals(user) && config.password.equals(arg);
				session.reply(loggedIn ? 230 : 530, loggedIn ? "Logged in" : "Login incorrect");
				break;
			case "SYST":
				session.reply(215, "UNIX Type: L8");
				break;
			case "TYPE":
			case "MODE":
			case "STRU":
			case "OPTS":
			case "NOOP":
				session.reply(200, "OK");
				break;
			case "PWD":
			case "XPWD":
				session.reply(257, "\"" + cwd + "\"");
				break;
			case "CWD":
			case "XCWD":
			case "CDUP":
				// CDUP is resolved as .., so from / it stays at /.
				String path = resolve(command.equals("CDUP") ? ".." : arg);
				if (new File(config.root, path).isDirectory()) {
					cwd = path;
					session.reply(250, "Directory changed to " + path);
				} else {
					session.reply(550, "No such directory");
				}
				break;
			case "PASV":
				closePassive();
				InetAddress address = session.socket.getLocalAddress();
				// Port 0 takes any free port, with a backlog of 1, on the control connection's
				// local address, so the client connects to the same interface.
				passive = new ServerSocket(0, 1, address);
				passive.setSoTimeout(30000);
				int port = passive.getLocalPort();
				// For example, port 50000 is sent as 195,80, since 195*256+80 = 50000.
				session.reply(227, "Entering Passive Mode (" + address.getHostAddress().replace('.', ',') + "," + (port >> 8) + "," + (port & 255) + ")");
				break;
			case "LIST":
			case "NLST":
				// options such as "-a" are not a path
				if (arg.startsWith("-")) {
					file = new File(config.root, cwd);
				}
				if (!file.exists()) {
					session.reply(550, "No such file or directory");
					break;
				}
				StringBuilder listing = new StringBuilder();
				// A file argument lists only that file; a folder whose listFiles returns null
				// sends an empty listing.
				File[] files = file.isDirectory() ? file.listFiles() : new File[]{file};
				for (File f : files == null ? new File[0] : files) {
					listing.append(command.equals("NLST") ? f.getName() : listLine(f)).append("\r\n");
				}
				transfer(session, new ByteArrayInputStream(listing.toString().getBytes(StandardCharsets.UTF_8)), null);
				break;
			case "RETR":
				if (!file.isFile()) {
					session.reply(550, "No such file");
					break;
				}
				try (InputStream in = new FileInputStream(file)) {
					transfer(session, in, null);
				}
				break;
			case "STOR":
				OutputStream out;
				try {
					// Opened before the transfer, so a path that cannot be written gets a 550
					// without the data socket being used.
					out = new FileOutputStream(file);
				} catch (IOException e) {
					session.reply(550, "Cannot write the file");
					break;
				}
				try (OutputStream stored = out) {
					transfer(session, null, stored);
				}
				break;
			case "DELE":
				done(session, file.isFile() && file.delete(), 250);
				break;
			case "MKD":
			case "XMKD":
				done(session, file.mkdir(), 257);
				break;
			case "RMD":
			case "XRMD":
				done(session, file.isDirectory() && file.delete(), 250);
				break;
			case "RNFR":
				// Only an existing source is kept, so an RNTO after a failed RNFR replies 550.
				renameFrom = file.exists() ? file.getPath() : null;
				session.reply(renameFrom != null ? 350 : 550, renameFrom != null ? "Ready for RNTO" : "No such file or directory");
				break;
			case "RNTO":
				done(session, renameFrom != null && new File(renameFrom).renameTo(file), 250);
				// Cleared after every RNTO, so each rename needs its own RNFR.
				renameFrom = null;
				break;
			case "QUIT":
				session.reply(221, "Goodbye");
				return false;
			default:
				session.reply(502, "Command not implemented");
				break;
		}
		return true;
	}

	private static void done(ClientSession session, boolean ok, int code) throws IOException {
		session.reply(ok ? code : 550, ok ? "OK" : "Failed");
	}

	/** The absolute, normalised path of arg under the root; ".." stops at the root. */
	private String resolve(String arg) {
		ArrayList<String> parts = new ArrayList<>();
		// Relative arguments start from cwd. With cwd /a/b, the argument ../c/./d gives /a/c/d,
		// and /../../x gives /x.
		for (String part : ((arg.startsWith("/") ? "" : cwd + "/") + arg).split("/")) {
			if (part.equals("..")) {
				if (!parts.isEmpty()) {
					parts.remove(parts.size() - 1);
				}
			} else if (!part.isEmpty() && !part.equals(".")) {
				parts.add(part);
			}
		}
		return "/" + TextUtils.join("/", parts);
	}

	/** A line of a Unix "ls -l" listing. */
	private static String listLine(File file) {
		long time = file.lastModified();
		// Within about 180 days the time of day is shown, otherwise the year, as ls does.
		boolean recent = Math.abs(System.currentTimeMillis() - time) < 180L * 24 * 3600 * 1000;
		String date = new SimpleDateFormat(recent ? "MMM dd HH:mm" : "MMM dd  yyyy", Locale.US).format(new Date(time));
		// Mode, link count and owner are fixed; only the type, size, date and name come from the
		// file.
		return (file.isDirectory() ? "drwxr-xr-x" : "-rw-r--r--") + " 1 ftp ftp " + file.length() + " " + date + " " + file.getName();
	}

	/** Runs a transfer on the data connection of the last PASV: from in, or into out. */
	private void transfer(ClientSession session, InputStream in, OutputStream out) throws IOException {
		if (passive == null) {
			session.reply(425, "Use PASV first");
			return;
		}
		session.reply(150, "Opening data connection");
		// Waits up to the 30 seconds set at PASV for the client; a timeout lands in the catch as a
		// 426.
		try (Socket data = passive.accept()) {
			// Only one of in and out is given. A download copies the source to the socket, and an
			// upload copies the socket into the file.
			InputStream from = in != null ? in : data.getInputStream();
			OutputStream to = out != null ? out : data.getOutputStream();
			byte[] buffer = new byte[16384];
			for (int n; (n = from.read(buffer)) != -1; ) {
				to.write(buffer, 0, n);
			}
			to.flush();
		} catch (IOException e) {
			session.reply(426, "Transfer aborted");
			return;
		} finally {
			// Closed on both success and failure, so the next transfer needs a new PASV.
			closePassive();
		}
		session.reply(226, "Transfer complete");
	}

	final void closePassive() {
		try {
			if (passive != null) {
				passive.close();
			}
		} catch (IOException ignored) {
		}
		// Set to null even when close fails, so a later transfer without PASV answers 425.
		passive = null;
	}
}
