package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import bin.mt.mpro.App;

/**
 * A connection to the account server, at the setting account_server ("host:port"). Unset or
 * unreachable, it is not connected.
 */
final class ApkCompiler {
	private final Socket socket = new Socket();
	boolean connected;

	ApkCompiler() {
		try {
			String address = App.prefs.getString("account_server", "");
			int colon = address.lastIndexOf(':');
			socket.connect(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), 5000);
			connected = true;
		} catch (Exception e) {
			close();
		}
	}

	/**
	 * Waits at most timeout ms (0: no limit) for the answer.
	 */
	CompileResult send(CompileRequest request, int timeout) throws IOException {
		socket.setSoTimeout(timeout);
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		request.writeTo(out);
		out.flush();
		return new CompileResult(new DataInputStream(socket.getInputStream()));
	}

	void close() {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}

	static CompileResult call(CompileRequest request) throws IOException {
		ApkCompiler compiler = new ApkCompiler();
		if (!compiler.connected) throw new IOException(App.instance.getString(R.string.connect_failed));
		try {
			return compiler.send(request, 15000);
		} finally {
			compiler.close();
		}
	}

	/**
	 * A password as it goes to the server.
	 */
	static String encode(String password) {
		return HashUtil.hexDigest(password.getBytes(StandardCharsets.UTF_8));
	}
}
