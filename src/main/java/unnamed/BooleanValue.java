/*
 * Holds a boolean field value, whose kind is BOOLEAN and whose dex encoding is dexlib2's boolean
 * encoded value.
 */
package unnamed;

import org.jf.dexlib2.iface.value.EncodedValue;
import org.jf.dexlib2.immutable.value.ImmutableBooleanEncodedValue;

public final class BooleanValue extends FieldValue {
	public final boolean value;

	BooleanValue(boolean value) {
		super(null);
		this.value = value;
	}

	@Override
	public Kind getType() {
		return Kind.BOOLEAN;
	}

	@Override
	EncodedValue encode() {
		return ImmutableBooleanEncodedValue.forBoolean(value);
	}
}
