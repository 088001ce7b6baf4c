/*
 * Turns a dex into Java source in memory. The dex goes through dex2jar into a byte stream, which
 * is split into named class files. CFR reads them back from a map through a custom class source,
 * and every Java text it emits is gathered into one string.
 */
package unnamed;

import org.benf.cfr.reader.api.CfrDriver;
import org.benf.cfr.reader.api.ClassFileSource;
import org.benf.cfr.reader.api.OutputSinkFactory;
import org.benf.cfr.reader.bytecode.analysis.parse.utils.Pair;
import com.googlecode.d2j.dex.Dex2jar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Java source of the classes of a dex: dex2jar turns them into JVM class files, which CFR 0.152
 * decompiles. CFR is the one engine here, whatever the setting names.
 */
public final class JavaDecompiler {
	public static String decompile(byte[] dex, String engine) throws Exception {
		// Keys carry ".class" so that they match the paths CFR asks the class source for.
		final HashMap<String, byte[]> classes = new HashMap<>();
		final ByteArrayOutputStream jar = new ByteArrayOutputStream();
		// skipDebug(false) keeps debug information such as line numbers and local variable names,
		// which CFR can use for its output.
		Dex2jar.from(dex).skipDebug(false).doTranslate(jar);
		// Each class comes as its name's length, the name, the class file's length and the class file
		final ByteBuffer in = ByteBuffer.wrap(jar.toByteArray());
		while (in.hasRemaining()) {
			final byte[] name = new byte[in.getInt()];
			in.get(name);
			final byte[] data = new byte[in.getInt()];
			in.get(data);
			// A later entry with the same name replaces the earlier one.
			classes.put(new String(name, StandardCharsets.UTF_8) + ".class", data);
		}
		final StringBuilder out = new StringBuilder();
		ClassFileSource source = new ClassFileSource() {
			@Override
			public void informAnalysisRelativePathDetail(String usePath, String classFilePath) {
			}

			@Override
			public Collection<String> addJar(String jarPath) {
				// No extra jars are offered, so CFR sees only the classes in the map.
				return Collections.emptyList();
			}

			@Override
			public String getPossiblyRenamedPath(String path) {
				return path;
			}

			@Override
			public Pair<byte[], String> getClassFileContent(String path) throws IOException {
				byte[] data = classes.get(path);
				if (data == null) {
					// A class outside the dex, such as a library class, is reported as missing
					// with an IOException.
					throw new IOException("No class " + path);
				}
				return Pair.make(data, path);
			}
		};
		OutputSinkFactory sinks = new OutputSinkFactory() {
			@Override
			public List<SinkClass> getSupportedSinks(SinkType sinkType, Collection<SinkClass> available) {
				// Only string sinks are offered, so every piece of output arrives as text.
				return Collections.singletonList(SinkClass.STRING);
			}

			@Override
			public <T> Sink<T> getSink(SinkType sinkType, SinkClass sinkClass) {
				return text -> {
					if (sinkType == SinkType.JAVA) {
						out.append(text).append('\n');
					}
				};
			}
		};
		HashMap<String, String> options = new HashMap<>();
		// Keeps CFR's version banner out of the generated source.
		options.put("showversion", "false");
		CfrDriver driver = new CfrDriver.Builder().withClassFileSource(source).withOutputSink(sinks).withOptions(options).build();
		// The classes come in HashMap key order, so the order of classes in the result is not
		// fixed.
		driver.analyse(new ArrayList<>(classes.keySet()));
		return out.toString();
	}
}
