/*
 * Builds one Pattern from the query on the calling thread, then starts a new thread that walks
 * each dex in turn. For each dex it picks the project classes in scope and tests each with
 * matches, reporting dex and percent progress to the callback. Cancellation is checked between
 * dexes and between classes. The found paths reach onFinish through a Handler on the main looper,
 * so onFinish runs there even after an exception, which is only logged.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.jf.dexlib2.iface.ClassDef;
import org.jf.dexlib2.iface.Field;
import org.jf.dexlib2.iface.Method;
import org.jf.dexlib2.iface.instruction.Instruction;
import org.jf.dexlib2.iface.instruction.ReferenceInstruction;
import org.jf.dexlib2.iface.instruction.WideLiteralInstruction;
import org.jf.dexlib2.iface.reference.StringReference;
import org.jf.dexlib2.iface.value.EncodedValue;
import org.jf.dexlib2.iface.value.IntEncodedValue;
import org.jf.dexlib2.iface.value.LongEncodedValue;
import org.jf.dexlib2.iface.value.StringEncodedValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The DEX++ search, on a thread of its own. Types: 0 strings, 1 class names, 2 method names,
 * 3 field names, 4 the smali code, 5 a number. The files found go to the callback's onFinish.
 */
public final class DexSearcher {
	/**
	 * path ("" or ending in '/') limits the files; without rec only those right in it count, and
	 * included, when given, names the only files searched.
	 */
	public static void search(final DexProject project, final String query, final String path, final long number, final int type,
			final boolean rec, final boolean matchCase, boolean regex, boolean wholeWord, final SearchCallback cb,
			final HashSet<String> included) {
		// Only string (0) and smali (4) searches treat the query as a regex; every other type
		// quotes it, so a '.' matches only a dot.
		String text = regex && (type == 0 || type == 4) ? query : Pattern.quote(query);
		if (wholeWord && (type == 1 || type == 2 || type == 3)) {
			// Anchoring makes a whole-word name search match the full name; for class names,
			// matches also tries the simple name, so "B" still finds com/a/B.
			text = "^" + text + "$";
		}
		final Pattern pattern = Pattern.compile(text, matchCase ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			cb.onStart();
			ArrayList<String> found = new ArrayList<>();
			try {
				// The dex index d is compared with DexProject.Entry.dex, so each class is tested
				// once, under the dex it came from.
				for (int d = 0; d < project.uris.length && !cb.isCancelled(); d++) {
					cb.onFileProgress(d + 1, project.uris.length, project.uris[d].getLastPathSegment());
					ArrayList<Map.Entry<String, DexProject.Entry>> scope = new ArrayList<>();
					for (Map.Entry<String, DexProject.Entry> e : project.classes.entrySet()) {
						String p = e.getKey();
						// Example: with path "com/a/" and rec false, "com/a/B.smali" counts but
						// "com/a/c/D.smali" does not, because a '/' follows the prefix.
						if (e.getValue().dex == d && p.startsWith(path) && (rec || p.indexOf('/', path.length()) < 0)
								&& (included == null || included.contains(p))) {
							scope.add(e);
						}
					}
					int percent = -1;
					for (int i = 0; i < scope.size() && !cb.isCancelled(); i++) {
						// Reports only when the whole percent changes, so there are at most about
						// 101 calls per dex; with 200 classes it reports at i = 0, 2, 4 and so on.
						if (i * 100 / scope.size() != percent) {
							percent = i * 100 / scope.size();
							cb.onProgress(percent);
						}
						if (matches(scope.get(i).getValue().def, type, pattern, number)) {
							found.add(scope.get(i).getKey());
						}
					}
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
			// The folder name gets a leading '/', so an empty path shows as "/".
			final FolderEntry result = new FolderEntry(query, "/" + path, found);
			handler.post(() -> cb.onFinish(result));
		}).start();
	}

	/**
	 * Types 0 and 5 share the default branch: both check field initial values, then each
	 * instruction of each method with code; 5 compares wide literals with number, 0 tests
	 * referenced strings against the pattern.
	 */
	static boolean matches(ClassDef def, int type, Pattern pattern, long number) throws Exception {
		switch (type) {
			case 1:
				String name = def.getType().substring(1, def.getType().length() - 1);
				// Tries the full slash-separated name, then the part after the last '/'; for
				// Lcom/a/B; that is "com/a/B" and then "B".
				return pattern.matcher(name).find() || pattern.matcher(name.substring(name.lastIndexOf('/') + 1)).find();
			case 2:
				for (Method m : def.getMethods()) {
					if (pattern.matcher(m.getName()).find()) {
						return true;
					}
				}
				return false;
			case 3:
				for (Field f : def.getFields()) {
					if (pattern.matcher(f.getName()).find()) {
						return true;
					}
				}
				return false;
			case 4:
				return pattern.matcher(SmaliText.of(def)).find();
			default:
				for (Field f : def.getFields()) {
					if (matches(f.getInitialValue(), type, pattern, number)) {
						return true;
					}
				}
				for (Method m : def.getMethods()) {
					// Methods with no implementation have no instructions to scan.
					if (m.getImplementation() == null) {
						continue;
					}
					for (Instruction insn : m.getImplementation().getInstructions()) {
						if (type == 5 ? insn instanceof WideLiteralInstruction && ((WideLiteralInstruction) insn).getWideLiteral() == number
								: insn instanceof ReferenceInstruction && ((ReferenceInstruction) insn).getReference() instanceof StringReference
								&& pattern.matcher(((StringReference) ((ReferenceInstruction) insn).getReference()).getString()).find()) {
							return true;
						}
					}
				}
				return false;
		}
	}

	private static boolean matches(EncodedValue value, int type, Pattern pattern, long number) {
		// A number search matches int or long values equal to number; an int value widens to long
		// for the comparison.
		if (type == 5) {
			return value instanceof IntEncodedValue && ((IntEncodedValue) value).getValue() == number
					|| value instanceof LongEncodedValue && ((LongEncodedValue) value).getValue() == number;
		}
		// Every other type matches only string values; a null initial value fails instanceof and
		// does not match.
		return value instanceof StringEncodedValue && pattern.matcher(((StringEncodedValue) value).getValue()).find();
	}
}
