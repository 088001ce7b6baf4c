/*
 * A field's constant short value: it reports the SHORT kind and encodes itself as a dexlib2 short
 * encoded value.
 */
package unnamed;

import org.jf.dexlib2.iface.value.EncodedValue;
import org.jf.dexlib2.immutable.value.ImmutableShortEncodedValue;

public final class ShortValue extends FieldValue {
	public final short value;

	ShortValue(short value) {
		super(null);
		this.value = value;
	}

	@Override
	public Kind getType() {
		return Kind.SHORT;
	}

	@Override
	EncodedValue encode() {
		return new ImmutableShortEncodedValue(value);
	}
}
