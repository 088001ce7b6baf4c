/*
 * Reads a dictionary file into an insertion-ordered list and a map keyed by source, and put keeps
 * the two in step. load clears both and then scans the text once. A '{' starts a block, each
 * quoted string is unescaped and collected, and a '}' stores the pair only when exactly two
 * strings were read.
 */
package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A dictionary file: blocks of { "source" "translation" } with escaped strings, as FileDialogBase
 * writes them.
 */
public final class Dictionary {
	public final String name;
	final File file;
	public final ArrayList<CacheEntry> entries = new ArrayList<>();
	/** The entries by source. */
	public final HashMap<String, CacheEntry> worker = new HashMap<>();

	public Dictionary(String name, File file) {
		this.name = name;
		this.file = file;
	}

	public void load() {
		release();
		String text = new String(FileDeleter.readBytes(file), StandardCharsets.UTF_8);
		ArrayList<String> strings = new ArrayList<>();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '{') {
				strings.clear();
			} else if (c == '"') {
				int end = i + 1;
				while (end < text.length() && text.charAt(end) != '"') end += text.charAt(end) == '\\' ? 2 : 1;
				strings.add(StringEscaper.unescape(text.substring(i + 1, Math.min(end, text.length()))));
				// Leaves i on the closing quote, and the loop's i++ steps past it.
				i = end;
			} else if (c == '}' && strings.size() == 2) {
				put(strings.get(0), strings.get(1));
			}
		}
	}

	/**
	 * A repeated source keeps its first place in entries and takes the newest translation.
	 */
	public void put(String source, String translation) {
		CacheEntry entry = worker.get(source);
		if (entry == null) {
			entry = new CacheEntry(source, translation);
			worker.put(source, entry);
			entries.add(entry);
		} else {
			entry.translation = translation;
		}
	}

	public void release() {
		entries.clear();
		worker.clear();
	}
}
