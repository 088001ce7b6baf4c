package unnamed;

import java.text.DecimalFormat;

/**
 * Byte counts as text in binary units, e.g. 1536 gives "1.5 KB".
 */
public final class SizeFormatter {
	private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB", "PB"};

	public static String format(long size) {
		double value = size;
		int unit = 0;
		while (value >= 1024 && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		return new DecimalFormat("#.##").format(value) + " " + UNITS[unit];
	}
}
