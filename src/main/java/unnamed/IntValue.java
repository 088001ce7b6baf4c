/*
 * Wraps one int as a FieldValue of kind INT, which encode turns into a dexlib2 int encoded value
 * when the field is written.
 */
package unnamed;

import org.jf.dexlib2.iface.value.EncodedValue;
import org.jf.dexlib2.immutable.value.ImmutableIntEncodedValue;

public final class IntValue extends FieldValue {
	public final int value;

	IntValue(int value) {
		super(null);
		this.value = value;
	}

	@Override
	public Kind getType() {
		return Kind.INT;
	}

	@Override
	EncodedValue encode() {
		return new ImmutableIntEncodedValue(value);
	}
}
