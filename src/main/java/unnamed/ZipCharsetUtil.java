package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

/**
 * The method an APK gives an entry: resources.arsc and media that is compressed already are
 * stored, the rest deflated.
 */
final class ZipCharsetUtil {
	private static final HashSet<String> STORED = new HashSet<>(Arrays.asList(
			"png", "jpg", "jpeg", "gif", "webp", "wav", "mp2", "mp3", "ogg", "aac", "mpg", "mpeg", "mid", "midi",
			"smf", "jet", "rtttl", "imy", "xmf", "mp4", "m4a", "m4v", "3gp", "3gpp", "3g2", "3gpp2", "amr", "awb",
			"wma", "wmv", "webm", "mkv"));

	static int charsetFor(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		return name.equals("resources.arsc") || STORED.contains(ext) ? ZipWriter.STORED : ZipWriter.DEFLATED;
	}
}
