/*
 * Holds a char field value, whose kind is CHAR and whose dex encoding is dexlib2's char encoded
 * value.
 */
package unnamed;

import org.jf.dexlib2.iface.value.EncodedValue;
import org.jf.dexlib2.immutable.value.ImmutableCharEncodedValue;

public final class CharValue extends FieldValue {
	public final char value;

	CharValue(char value) {
		super(null);
		this.value = value;
	}

	@Override
	public Kind getType() {
		return Kind.CHAR;
	}

	@Override
	EncodedValue encode() {
		return new ImmutableCharEncodedValue(value);
	}
}
