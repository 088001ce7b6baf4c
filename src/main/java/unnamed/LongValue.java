/*
 * Wraps one long as a FieldValue of kind LONG, which encode turns into a dexlib2 long encoded
 * value when the field is written.
 */
package unnamed;

import org.jf.dexlib2.iface.value.EncodedValue;
import org.jf.dexlib2.immutable.value.ImmutableLongEncodedValue;

public final class LongValue extends FieldValue {
	public final long value;

	LongValue(long value) {
		super(null);
		this.value = value;
	}

	@Override
	public Kind getType() {
		return Kind.LONG;
	}

	@Override
	EncodedValue encode() {
		return new ImmutableLongEncodedValue(value);
	}
}
