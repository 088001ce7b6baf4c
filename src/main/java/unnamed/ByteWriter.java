package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Writes values big-endian into a byte array: one given (that must be large enough) or one that
 * grows. ByteArraySink reads them back.
 */
public final class ByteWriter {
	private byte[] buf;
	private final boolean growing;
	private int size;

	public ByteWriter() {
		buf = new byte[256];
		growing = true;
	}

	public ByteWriter(byte[] buf) {
		this.buf = buf;
		growing = false;
	}

	private void ensure(int n) {
		if (growing && size + n > buf.length) {
			buf = Arrays.copyOf(buf, Math.max(buf.length * 2, size + n));
		}
	}

	public void writeByte(int b) {
		ensure(1);
		buf[size++] = (byte) b;
	}

	public void writeBoolean(boolean b) {
		writeByte(b ? 1 : 0);
	}

	public void writeInt(int v) {
		ensure(4);
		for (int i = 24; i >= 0; i -= 8) {
			buf[size++] = (byte) (v >> i);
		}
	}

	public void writeLong(long v) {
		writeInt((int) (v >> 32));
		writeInt((int) v);
	}

	public void writeBytes(byte[] b) {
		ensure(b.length);
		System.arraycopy(b, 0, buf, size, b.length);
		size += b.length;
	}

	/**
	 * Length and UTF-8 bytes; null is written as length -1.
	 */
	public void writeString(String s) {
		if (s == null) {
			writeInt(-1);
			return;
		}
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		writeInt(b.length);
		writeBytes(b);
	}

	public byte[] toByteArray() {
		return Arrays.copyOf(buf, size);
	}

	public void writeTo(OutputStream out) throws IOException {
		out.write(buf, 0, size);
	}
}
