package unnamed;

import bin.mt.apk.TranslationMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Reads the binary XML files of a FileTranslator (the file, or those in its folder) and hands
 * their strings to the translation mode, each labelled with its file.
 */
final class TranslateTask extends Thread {
	private final FileTranslator translator;
	private final TranslateProgress progress;
	private final TranslationMode mode;

	TranslateTask(FileTranslator translator, TranslateProgress progress, TranslationMode mode, ProgressHolder holder) {
		this.translator = translator;
		this.progress = progress;
		this.mode = mode;
	}

	@Override
	public void run() {
		try {
			ArrayList<WordEntry> entries = new ArrayList<>();
			translator.cache.clear();
			add(translator.file, entries);
			Collections.sort(entries);
			progress.obtainMessage(1, entries).sendToTarget();
		} catch (Exception e) {
			progress.obtainMessage(2, e).sendToTarget();
		}
	}

	private void add(File file, ArrayList<WordEntry> entries) throws IOException {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) add(f, entries);
			}
		} else if (file.getName().endsWith(".xml")) {
			progress.obtainMessage(0, file.getName()).sendToTarget();
			ManifestDocument doc;
			try {
				doc = ManifestDocument.parse(new FileInputStream(file));
			} catch (IOException e) {
				// A text XML file among the binary ones.
				return;
			}
			translator.cache.put(file.getPath(), doc);
			for (StringEntry s : doc.strings.items) {
				if (s.text.trim().length() > 0) entries.add(new PoolWordEntry(s, file.getName()));
			}
		}
	}
}
