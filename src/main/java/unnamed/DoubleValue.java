/*
 * A double constant value: it reports the DOUBLE kind and encodes as a dexlib2 immutable double
 * value.
 */
package unnamed;

import org.jf.dexlib2.iface.value.EncodedValue;
import org.jf.dexlib2.immutable.value.ImmutableDoubleEncodedValue;

public final class DoubleValue extends FieldValue {
	public final double value;

	DoubleValue(double value) {
		super(null);
		this.value = value;
	}

	@Override
	public Kind getType() {
		return Kind.DOUBLE;
	}

	@Override
	EncodedValue encode() {
		return new ImmutableDoubleEncodedValue(value);
	}
}
