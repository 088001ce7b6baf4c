package unnamed;

import android.net.Uri;

import org.jf.dexlib2.Opcodes;
import org.jf.dexlib2.dexbacked.DexBackedClassDef;
import org.jf.dexlib2.dexbacked.DexBackedDexFile;
import org.jf.dexlib2.iface.ClassDef;
import org.jf.dexlib2.writer.io.MemoryDataStore;
import org.jf.dexlib2.writer.pool.DexPool;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * A DEX++ project: the classes of one or more dex files as smali files, one per class
 * ("com/a/B.smali" for Lcom/a/B;). workDir keeps the project's settings, its search results
 * and the files opened for editing.
 */
public final class DexProject {
	public final File workDir;
	final Uri[] uris;
	final Opcodes[] opcodes;
	/**
	 * Each class by its file path, with the index of its dex.
	 */
	final TreeMap<String, Entry> classes = new TreeMap<>();
	public boolean modified;

	static final class Entry {
		final int dex;
		final ClassDef def;

		Entry(int dex, ClassDef def) {
			this.dex = dex;
			this.def = def;
		}
	}

	public DexProject(File workDir, Uri[] uris) throws IOException {
		this.workDir = workDir;
		this.uris = uris;
		opcodes = new Opcodes[uris.length];
		workDir.mkdirs();
		for (int i = 0; i < uris.length; i++) {
			InputStream in = UriResolver.openInput(uris[i]);
			try {
				DexBackedDexFile file = DexBackedDexFile.fromInputStream(null, new BufferedInputStream(in));
				opcodes[i] = file.getOpcodes();
				for (DexBackedClassDef def : file.getClasses()) {
					classes.put(pathOf(def.getType()), new Entry(i, def));
				}
			} finally {
				StreamCloser.close(in);
			}
		}
	}

	static String pathOf(String type) {
		return type.substring(1, type.length() - 1) + ".smali";
	}

	public ArrayList<String> paths() {
		return new ArrayList<>(classes.keySet());
	}

	public boolean exists(String path) {
		return classes.containsKey(path);
	}

	public ClassDef classAt(String path) {
		Entry entry = classes.get(path);
		return entry == null ? null : entry.def;
	}

	/**
	 * Writes the class's smali into the project's edit folder.
	 */
	public ExtractedFile extract(String path) throws IOException {
		String text = SmaliText.of(classes.get(path).def);
		File file = new File(workDir, "edit/" + path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return new ExtractedFile(text, file);
	}

	/**
	 * Assembles an edited file back in place of the class at path; a changed class name moves it.
	 */
	public String compile(String path, File file) throws Exception {
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		ClassDef def = DexCompiler.compile(text, null, DexOptions.DEFAULT);
		Entry old = classes.remove(path);
		String newPath = pathOf(def.getType());
		classes.put(newPath, new Entry(old == null ? 0 : old.dex, def));
		modified = true;
		return newPath;
	}

	public void delete(String path) {
		if (classes.remove(path) != null) {
			modified = true;
		}
	}

	/**
	 * Writes each dex back with its classes as they are now.
	 */
	public void save() throws IOException {
		for (int i = 0; i < uris.length; i++) {
			DexPool pool = new DexPool(opcodes[i]);
			for (Entry entry : classes.values()) {
				if (entry.dex == i) {
					pool.internClass(entry.def);
				}
			}
			MemoryDataStore store = new MemoryDataStore();
			pool.writeTo(store);
			FileStreams.prepare(uris[i]);
			OutputStream out = UriResolver.openOutput(uris[i]);
			try {
				out.write(store.getBuffer(), 0, store.getSize());
				out.flush();
			} finally {
				StreamCloser.close(out);
			}
		}
		modified = false;
	}
}
