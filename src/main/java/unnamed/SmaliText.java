/*
 * Turns a class or one method into smali text with baksmali at the default API level, and compiles
 * edited method text back into a WordItem. For a single method it wraps the method in a bare class
 * of the member's own type extending Object, because baksmali writes methods in the context of a
 * class. assemble does the reverse, putting a two-line class header before the text and compiling
 * the whole.
 */
package unnamed;

import org.jf.baksmali.Adaptors.ClassDefinition;
import org.jf.baksmali.Adaptors.MethodDefinition;
import org.jf.baksmali.BaksmaliOptions;
import org.jf.baksmali.formatter.BaksmaliWriter;
import org.jf.dexlib2.iface.ClassDef;
import org.jf.dexlib2.iface.Method;
import org.jf.dexlib2.immutable.ImmutableClassDef;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Collections;

/**
 * Smali text of a class or a method (baksmali 2.5.2), and a method assembled back from its text.
 */
public final class SmaliText {
	private static BaksmaliOptions options() {
		BaksmaliOptions options = new BaksmaliOptions();
		options.apiLevel = DexOptions.DEFAULT.apiLevel;
		return options;
	}

	public static String of(ClassDef def) throws IOException {
		StringWriter out = new StringWriter();
		BaksmaliWriter writer = new BaksmaliWriter(out, def.getType());
		new ClassDefinition(options(), def).writeTo(writer);
		writer.flush();
		return out.toString();
	}

	public static String of(WordItem item) throws IOException {
		String type = item.signature.classType.getDescriptor();
		Method method = item.build(type);
		ClassDefinition classDef = new ClassDefinition(options(), new ImmutableClassDef(type, 0, "Ljava/lang/Object;",
				null, null, null, null, Collections.singletonList(method)));
		StringWriter out = new StringWriter();
		BaksmaliWriter writer = new BaksmaliWriter(out, type);
		// A method with no implementation goes through the empty-method writer, which needs no
		// code to walk.
		if (method.getImplementation() == null) {
			MethodDefinition.writeEmptyMethodTo(writer, method, classDef);
		} else {
			new MethodDefinition(classDef, method, method.getImplementation()).writeTo(writer);
		}
		writer.flush();
		return out.toString();
	}

	/**
	 * Assembles the text of one method into item. An error's line counts in the method's text.
	 */
	public static void assemble(WordItem item, String text) throws Exception {
		String header = ".class public " + item.signature.classType.getDescriptor() + "\n.super Ljava/lang/Object;\n";
		ClassDef def;
		try {
			def = DexCompiler.compile(header + text, null, DexOptions.DEFAULT);
		} catch (DexSyntaxException e) {
			throw new DexSyntaxException(e.line - 2, e.column, e.getMessage().substring(e.getMessage().indexOf(']') + 2));
		}
		for (Method method : def.getMethods()) {
			item.replace(method);
			return;
		}
		throw new DexSyntaxException(1, 0, "no method");
	}
}
