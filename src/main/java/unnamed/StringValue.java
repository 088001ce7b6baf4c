/*
 * A string field value that points at a shared StringId, so encode emits whatever text that id
 * holds at the moment it is called.
 */
package unnamed;

import org.jf.dexlib2.iface.value.EncodedValue;
import org.jf.dexlib2.immutable.value.ImmutableStringEncodedValue;

public final class StringValue extends FieldValue {
	public final StringId stringId;

	StringValue(StringId stringId) {
		super(null);
		this.stringId = stringId;
	}

	@Override
	public Kind getType() {
		return Kind.STRING;
	}

	@Override
	EncodedValue encode() {
		return new ImmutableStringEncodedValue(stringId.data.value);
	}
}
