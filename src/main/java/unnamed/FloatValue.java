/*
 * A float constant given as a field's value: its kind is FLOAT, and it becomes a dexlib2 encoded
 * value when written.
 */
package unnamed;

import org.jf.dexlib2.iface.value.EncodedValue;
import org.jf.dexlib2.immutable.value.ImmutableFloatEncodedValue;

public final class FloatValue extends FieldValue {
	public final float value;

	FloatValue(float value) {
		super(null);
		this.value = value;
	}

	@Override
	public Kind getType() {
		return Kind.FLOAT;
	}

	@Override
	EncodedValue encode() {
		return new ImmutableFloatEncodedValue(value);
	}
}
