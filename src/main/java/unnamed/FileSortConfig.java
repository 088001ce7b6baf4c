package unnamed;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * File names matched without regard to case; * and ? are wildcards, otherwise the query may be
 * any part of the name.
 */
final class FileSortConfig extends SortConfig {
	private Pattern pattern;

	@Override
	final boolean matches(String name) {
		if (query.contains("*") || query.contains("?")) {
			if (pattern == null || !pattern.pattern().equals(toRegex()))
				pattern = Pattern.compile(toRegex(), Pattern.CASE_INSENSITIVE);
			return pattern.matcher(name).matches();
		}
		return name.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
	}

	private String toRegex() {
		StringBuilder sb = new StringBuilder();
		for (String part : query.split("((?<=[*?])|(?=[*?]))"))
			sb.append(part.equals("*") ? ".*" : part.equals("?") ? "." : Pattern.quote(part));
		return sb.toString();
	}
}
