package unnamed;

import android.util.TypedValue;

/**
 * Complex values (dimensions and fractions): a 24-bit mantissa, a radix and a unit.
 */
public final class ComplexValues {
	public static final String[] dimenUnits = {"px", "dp", "sp", "pt", "in", "mm", "", "", "", "", "", "", "", "", "", ""};
	public static final String[] fracUnits = {"%", "%p", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
	public static final float[] fracScales = {100, 100, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

	static String format(float f) {
		return f == (long) f ? String.valueOf((long) f) : String.valueOf(f);
	}

	public static String complexValue(int data) {
		return format(TypedValue.complexToFloat(data));
	}

	public static String fractionValue(int data, float scale) {
		return format(TypedValue.complexToFloat(data) * scale);
	}

	/** Parses "16dp" or "50%p" back into a complex value; null when the unit is not one of units. */
	static Integer parse(String text, String[] units, float scale) {
		text = text.trim();
		for (int unit = units.length - 1; unit >= 0; unit--) {
			if (units[unit].length() > 0 && text.endsWith(units[unit])) {
				try {
					return encode(Float.parseFloat(text.substring(0, text.length() - units[unit].length())) / (scale == 0 ? 1 : scale), unit);
				} catch (NumberFormatException e) {
					return null;
				}
			}
		}
		return null;
	}

	/** Picks the radix that keeps the most precision for the value. */
	static int encode(float value, int unit) {
		boolean negative = value < 0;
		long bits = (long) (Math.abs(value) * (1 << 23) + 0.5f);
		int radix, shift;
		if ((bits & 0x7fffff) == 0) {
			radix = 0;
			shift = 23;
		} else if ((bits & ~0x7fffffL) == 0) {
			radix = 3;
			shift = 0;
		} else if ((bits & ~0x7fffffffL) == 0) {
			radix = 2;
			shift = 8;
		} else if ((bits & ~0x7fffffffffL) == 0) {
			radix = 1;
			shift = 16;
		} else {
			radix = 0;
			shift = 23;
		}
		int mantissa = (int) (bits >> shift) & 0xffffff;
		if (negative) mantissa = -mantissa & 0xffffff;
		return mantissa << 8 | radix << 4 | unit;
	}
}
