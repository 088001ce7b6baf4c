package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The server's answer: a status (int), the body's length (int) and the body, read in order.
 */
final class CompileResult {
	private final int status;
	private final byte[] body;
	private final DataInputStream in;

	CompileResult(DataInputStream stream) throws IOException {
		status = stream.readInt();
		body = new byte[stream.readInt()];
		stream.readFully(body);
		in = new DataInputStream(new ByteArrayInputStream(body));
	}

	int getStatus() {
		return status;
	}

	int status() {
		return status;
	}

	int getLength() {
		return body.length;
	}

	int readInt() throws IOException {
		return in.readInt();
	}

	byte[] read(int length) throws IOException {
		byte[] bytes = new byte[length];
		in.readFully(bytes);
		return bytes;
	}

	/**
	 * The whole body as UTF-8 text.
	 */
	String readText() {
		return new String(body, StandardCharsets.UTF_8);
	}
}
