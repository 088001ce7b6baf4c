package unnamed;

import com.github.difflib.DiffUtils;
import com.github.difflib.algorithm.myers.MyersDiff;
import com.github.difflib.patch.AbstractDelta;

import java.util.LinkedList;
import java.util.List;

/**
 * Compares two files' lines. With IGNORE_SPACE lines that differ only in blanks count as equal.
 */
public final class Differ {
	public static final int IGNORE_SPACE = 1;
	private final int options;

	public Differ(int options) {
		this.options = options;
	}

	static String key(String line, int options) {
		return (options & IGNORE_SPACE) != 0 ? line.trim().replaceAll("\\s+", " ") : line;
	}

	/**
	 * Turns the two sources in lines, old then new, into the runs that make up their difference.
	 */
	public final void diff(LinkedList<DiffSource> lines) {
		List<String> a = lines.get(0).oldLines;
		List<String> b = lines.get(1).newLines;
		MyersDiff<String> algorithm = new MyersDiff<>((x, y) -> key(x, options).equals(key(y, options)));
		lines.clear();
		for (AbstractDelta<String> delta : DiffUtils.diff(a, b, algorithm, null, true).getDeltas()) {
			DiffType type;
			switch (delta.getType()) {
			case EQUAL:
				type = DiffType.EQU;
				break;
			case INSERT:
				type = DiffType.INS;
				break;
			case DELETE:
				type = DiffType.DEL;
				break;
			default:
				type = DiffType.CHG;
			}
			lines.add(new DiffSource(type, delta.getSource().getLines(), delta.getTarget().getLines(),
					delta.getSource().getPosition(), delta.getTarget().getPosition()));
		}
	}
}
