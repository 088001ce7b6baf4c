package unnamed;

import org.jf.dexlib2.ValueType;
import org.jf.dexlib2.iface.value.BooleanEncodedValue;
import org.jf.dexlib2.iface.value.ByteEncodedValue;
import org.jf.dexlib2.iface.value.CharEncodedValue;
import org.jf.dexlib2.iface.value.DoubleEncodedValue;
import org.jf.dexlib2.iface.value.EncodedValue;
import org.jf.dexlib2.iface.value.FloatEncodedValue;
import org.jf.dexlib2.iface.value.IntEncodedValue;
import org.jf.dexlib2.iface.value.LongEncodedValue;
import org.jf.dexlib2.iface.value.ShortEncodedValue;
import org.jf.dexlib2.iface.value.StringEncodedValue;

/**
 * The initial value of a static field. The nine kinds the editor shows have their own classes;
 * any other value (a type, an enum, an array, null, ...) is kept as it came.
 */
public class FieldValue {
	public enum Kind {
		BOOLEAN, BYTE, CHAR, DOUBLE, FLOAT, INT, LONG, SHORT, STRING, OTHER
	}

	private final EncodedValue encoded;

	FieldValue(EncodedValue encoded) {
		this.encoded = encoded;
	}

	public Kind getType() {
		return Kind.OTHER;
	}

	EncodedValue encode() {
		return encoded;
	}

	static FieldValue of(DexModel dex, EncodedValue v) {
		if (v == null) {
			return null;
		}
		switch (v.getValueType()) {
			case ValueType.BOOLEAN:
				return new BooleanValue(((BooleanEncodedValue) v).getValue());
			case ValueType.BYTE:
				return new ByteValue(((ByteEncodedValue) v).getValue());
			case ValueType.CHAR:
				return new CharValue(((CharEncodedValue) v).getValue());
			case ValueType.DOUBLE:
				return new DoubleValue(((DoubleEncodedValue) v).getValue());
			case ValueType.FLOAT:
				return new FloatValue(((FloatEncodedValue) v).getValue());
			case ValueType.INT:
				return new IntValue(((IntEncodedValue) v).getValue());
			case ValueType.LONG:
				return new LongValue(((LongEncodedValue) v).getValue());
			case ValueType.SHORT:
				return new ShortValue(((ShortEncodedValue) v).getValue());
			case ValueType.STRING:
				return new StringValue(dex.string(((StringEncodedValue) v).getValue()));
			default:
				return new FieldValue(dex.rewriter.getEncodedValueRewriter().rewrite(v));
		}
	}

	/**
	 * The value written as text for a field of the given type; null for no text or a type that
	 * holds no such value. Text that does not parse throws IllegalArgumentException.
	 */
	static FieldValue parse(DexModel dex, String type, String text) {
		if (text == null || text.length() == 0) {
			return null;
		}
		String t = text.trim();
		switch (type) {
			case "Z":
				if (!t.equals("true") && !t.equals("false")) {
					throw new IllegalArgumentException(text);
				}
				return new BooleanValue(t.equals("true"));
			case "B":
				return new ByteValue(Integer.decode(t).byteValue());
			case "S":
				return new ShortValue(Integer.decode(t).shortValue());
			case "C":
				return new CharValue(text.charAt(0));
			case "I":
				return new IntValue((int) (long) Long.decode(t));
			case "J":
				return new LongValue(Long.decode(t.endsWith("L") ? t.substring(0, t.length() - 1) : t));
			case "F":
				return new FloatValue(Float.parseFloat(t));
			case "D":
				return new DoubleValue(Double.parseDouble(t));
			case "Ljava/lang/String;":
				return new StringValue(StringId.create(dex, text));
			default:
				return null;
		}
	}
}
