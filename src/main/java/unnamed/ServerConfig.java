package unnamed;

import java.io.File;

/** The FTP server's settings: its root folder, port and login (an empty user lets anyone in). */
public final class ServerConfig {
	public static ServerConfig defaults;
	final File root;
	public final int port;
	final String user;
	final String password;

	ServerConfig(File root, int port, String user, String password) {
		this.root = root;
		this.port = port;
		this.user = user;
		this.password = password;
	}
}
