/*
 * Reads values in order from a byte array, moving one cursor forward. Ints are big-endian, a long
 * is made of two ints, and a string is a length followed by UTF-8 bytes, where a negative length
 * gives null.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Reads back what ByteWriter wrote.
 */
public class ByteArraySink {
	private final byte[] buf;
	private int pos;

	public ByteArraySink(byte[] buf) {
		this.buf = buf;
	}

	public byte readByte() {
		return buf[pos++];
	}

	public boolean readBoolean() {
		return readByte() != 0;
	}

	public int readInt() {
		int v = 0;
		for (int i = 0; i < 4; i++) {
			v = (v << 8) | (buf[pos++] & 0xff);
		}
		return v;
	}

	public long readLong() {
		// The second int is masked so that its sign does not spread into the high 32 bits.
		return ((long) readInt() << 32) | (readInt() & 0xffffffffL);
	}

	public String readString() {
		int n = readInt();
		if (n < 0) {
			return null;
		}
		String s = new String(buf, pos, n, StandardCharsets.UTF_8);
		pos += n;
		return s;
	}
}
