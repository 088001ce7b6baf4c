/*
 * Holds one saved FTP connection with its defaults and turns it into bytes and back in one fixed
 * order, so read must take fields in exactly the order write puts them. timeout and connected are
 * not part of the stream, so an object from read keeps their defaults. getUrl and getHostPath
 * build display strings from host, port and path.
 */
package unnamed;

/** A saved FTP connection. write and read keep the field order of FtpConfigs' version 1. */
public final class FtpConnectionSettings {
	public final int id;
	public byte type;
	public int port = 21;
	public int timeout = 15000;
	public boolean passive = true;
	public boolean anonymous;
	public boolean connected;
	public String host = "";
	public String user = "anonymous";
	public String password = "";
	public String name = "";
	public String path = "/";
	public String encoding = "UTF-8";

	public FtpConnectionSettings(int id) {
		this.id = id;
	}

	public static FtpConnectionSettings read(ByteArraySink sink) {
		// type comes first in the stream but the object can only be built once the id is read, so
		// type waits in a local.
		byte type = sink.readByte();
		FtpConnectionSettings config = new FtpConnectionSettings(sink.readInt());
		config.type = type;
		config.port = sink.readInt();
		config.passive = sink.readBoolean();
		config.anonymous = sink.readBoolean();
		config.host = sink.readString();
		config.user = sink.readString();
		config.password = sink.readString();
		config.name = sink.readString();
		config.path = sink.readString();
		config.encoding = sink.readString();
		return config;
	}

	public final void write(ByteWriter writer) {
		writer.writeByte(type);
		writer.writeInt(id);
		writer.writeInt(port);
		writer.writeBoolean(passive);
		writer.writeBoolean(anonymous);
		writer.writeString(host);
		writer.writeString(user);
		writer.writeString(password);
		writer.writeString(name);
		writer.writeString(path);
		writer.writeString(encoding);
	}

	public final String getName() {
		return name;
	}

	/** "ftp://host:port" */
	public final String getUrl() {
		return "ftp://" + host + ":" + port;
	}

	/** "host:port/path", without a trailing slash. */
	public final String getHostPath() {
		// Trace: host "h", port 21, path "/pub/" gives "h:21/pub"; path "/" gives "h:21".
		return host + ":" + port + (path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
	}
}
