package unnamed;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CRLFLineReader;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import lombok.SneakyThrows;

/**
 * The remote pane's FTP client, over commons-net. A refused command throws an IOException with
 * the server's reply, undeclared as the callers expect. Host, charset and passive mode are kept
 * for the next connect.
 */
public final class FtpClient {
	private final Connection ftp = new Connection();
	private String host;
	private String charset = "UTF-8";
	private boolean passive;

	public final void setHost(String host) {
		this.host = host;
	}

	@SneakyThrows
	public final void connect(String host, int port) {
		setHost(host);
		connect(port, 15000);
	}

	@SneakyThrows
	public final void connect(int port, int timeout) {
		ftp.setControlEncoding(charset);
		ftp.setConnectTimeout(timeout);
		ftp.connect(host, port);
		ftp.setSoTimeout(timeout);
		check(FTPReply.isPositiveCompletion(ftp.getReplyCode()));
		setPassiveMode(passive);
	}

	@SneakyThrows
	public final void login(String user, String password) {
		check(ftp.login(user, password));
		check(ftp.setFileType(FTP.BINARY_FILE_TYPE));
	}

	/** Names are sent and read in this charset from now on. */
	public final void setCharset(String charset) {
		this.charset = charset;
		if (ftp.isConnected()) {
			ftp.encode(charset);
		}
	}

	public final void setPassiveMode(boolean passive) {
		this.passive = passive;
		if (passive) {
			ftp.enterLocalPassiveMode();
		} else {
			ftp.enterLocalActiveMode();
		}
	}

	public final boolean isConnected() {
		return ftp.isConnected();
	}

	public final void disconnect(boolean quit) {
		try {
			if (quit) {
				ftp.logout();
			}
		} catch (IOException ignored) {
		}
		try {
			ftp.disconnect();
		} catch (IOException ignored) {
		}
	}

	@SneakyThrows
	public final void sendNoop() {
		check(ftp.sendNoOp());
	}

	@SneakyThrows
	public final void changeDirectory(String path) {
		check(ftp.changeWorkingDirectory(path));
	}

	/** Lists the working directory. */
	@SneakyThrows
	public final RemoteFile[] list() {
		FTPFile[] files = ftp.listFiles();
		check(FTPReply.isPositiveCompletion(ftp.getReplyCode()));
		RemoteFile[] result = new RemoteFile[files.length];
		for (int i = 0; i < files.length; i++) {
			result[i] = new RemoteFile(files[i]);
		}
		return result;
	}

	/** Downloads remotePath into out. */
	@SneakyThrows
	public final void write(String remotePath, OutputStream out, TransferListener listener) {
		InputStream in = ftp.retrieveFileStream(remotePath);
		check(in != null);
		transfer(in, out, in, listener);
	}

	/** Uploads in as fileName in the working directory. */
	@SneakyThrows
	public final void upload(String fileName, InputStream in, TransferListener listener) {
		OutputStream out = ftp.storeFileStream(fileName);
		check(out != null);
		transfer(in, out, out, listener);
	}

	@SneakyThrows
	public final void delete(String path) {
		check(ftp.deleteFile(path));
	}

	@SneakyThrows
	public final void rename(String from, String to) {
		check(ftp.rename(from, to));
	}

	@SneakyThrows
	public final void mkdir(String name) {
		check(ftp.makeDirectory(name));
	}

	@SneakyThrows
	public final void rmdir(String path) {
		check(ftp.removeDirectory(path));
	}

	/** Copies until the end or until the listener stops it; a stopped transfer throws nothing. */
	private void transfer(InputStream in, OutputStream out, Closeable data, TransferListener listener) throws IOException {
		byte[] buffer = new byte[16384];
		boolean complete = false;
		try {
			for (int n; ; ) {
				if ((n = in.read(buffer)) == -1) {
					complete = true;
					break;
				}
				out.write(buffer, 0, n);
				if (!listener.transferred(n)) {
					break;
				}
			}
		} finally {
			// the server's reply to the transfer is read in any case, so the next command gets its own
			data.close();
			boolean ok = ftp.completePendingCommand();
			if (complete) {
				check(ok);
			}
		}
	}

	private void check(boolean ok) throws IOException {
		if (!ok) {
			String reply = ftp.getReplyString();
			throw new IOException(reply == null ? "FTP" : reply.trim());
		}
	}

	private static final class Connection extends FTPClient {
		/** Rebuilds the control streams, which commons-net encodes only at connect. */
		final void encode(String charset) {
			setControlEncoding(charset);
			_controlInput_ = new CRLFLineReader(new InputStreamReader(_input_, Charset.forName(charset)));
			_controlOutput_ = new BufferedWriter(new OutputStreamWriter(_output_, Charset.forName(charset)));
		}
	}
}
