package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Growable little-endian byte buffer that the resource table and binary XML are written into.
 */
public final class BinaryOutput {
	private byte[] buf = new byte[4096];
	private int size;

	private void ensure(int more) {
		if (size + more > buf.length) buf = Arrays.copyOf(buf, Math.max(buf.length * 2, size + more));
	}

	public int size() {
		return size;
	}

	public void writeByte(int v) {
		ensure(1);
		buf[size++] = (byte) v;
	}

	public void writeShort(int v) {
		writeByte(v);
		writeByte(v >> 8);
	}

	public void writeInt(int v) {
		writeShort(v);
		writeShort(v >> 16);
	}

	public void write(byte[] b) {
		ensure(b.length);
		System.arraycopy(b, 0, buf, size, b.length);
		size += b.length;
	}

	public void align() {
		while ((size & 3) != 0) writeByte(0);
	}

	public void setShort(int pos, int v) {
		buf[pos] = (byte) v;
		buf[pos + 1] = (byte) (v >> 8);
	}

	public void setInt(int pos, int v) {
		setShort(pos, v);
		setShort(pos + 2, v >> 16);
	}

	/** Starts a chunk: type, header size and a size that endChunk fills in. */
	public int beginChunk(int type, int headerSize) {
		int start = size;
		writeShort(type);
		writeShort(headerSize);
		writeInt(0);
		return start;
	}

	public void endChunk(int start) {
		setInt(start + 4, size - start);
	}

	public byte[] toByteArray() {
		return Arrays.copyOf(buf, size);
	}

	public void writeTo(OutputStream out) throws IOException {
		out.write(buf, 0, size);
	}

	/** Reads the stream to its end and closes it. */
	public static byte[] readAll(InputStream in) throws IOException {
		try {
			BinaryOutput out = new BinaryOutput();
			int n;
			while ((n = in.read(out.buf, out.size, out.buf.length - out.size)) != -1) {
				out.size += n;
				out.ensure(1);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
