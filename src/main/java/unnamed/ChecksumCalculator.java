package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The date and time format of the lists, chosen in the settings (date_time_format).
 */
public final class ChecksumCalculator {
	private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm", "MM/dd/yyyy HH:mm", "dd.MM.yyyy HH:mm", "dd/MM/yyyy hh:mm a"};
	private static SimpleDateFormat format = new SimpleDateFormat(PATTERNS[0], Locale.US);

	public static void setDateFormat(Integer index) {
		if (index >= 0 && index < PATTERNS.length) format = new SimpleDateFormat(PATTERNS[index], Locale.US);
	}

	public static String format(long time) {
		return format.format(new Date(time));
	}
}
