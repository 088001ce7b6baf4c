/*
 * Holds a byte field value, whose kind is BYTE and whose dex encoding is dexlib2's byte encoded
 * value.
 */
package unnamed;

import org.jf.dexlib2.iface.value.EncodedValue;
import org.jf.dexlib2.immutable.value.ImmutableByteEncodedValue;

public final class ByteValue extends FieldValue {
	public final byte value;

	ByteValue(byte value) {
		super(null);
		this.value = value;
	}

	@Override
	public Kind getType() {
		return Kind.BYTE;
	}

	@Override
	EncodedValue encode() {
		return new ImmutableByteEncodedValue(value);
	}
}
