package unnamed;


import org.jf.dexlib2.Opcodes;
import org.jf.dexlib2.ReferenceType;
import org.jf.dexlib2.dexbacked.DexBackedClassDef;
import org.jf.dexlib2.dexbacked.DexBackedDexFile;
import org.jf.dexlib2.iface.AnnotationElement;
import org.jf.dexlib2.iface.instruction.Instruction;
import org.jf.dexlib2.iface.instruction.ReferenceInstruction;
import org.jf.dexlib2.iface.instruction.formats.Instruction21c;
import org.jf.dexlib2.iface.instruction.formats.Instruction31c;
import org.jf.dexlib2.iface.reference.FieldReference;
import org.jf.dexlib2.iface.reference.MethodReference;
import org.jf.dexlib2.iface.reference.StringReference;
import org.jf.dexlib2.iface.value.EncodedValue;
import org.jf.dexlib2.iface.value.StringEncodedValue;
import org.jf.dexlib2.immutable.ImmutableAnnotationElement;
import org.jf.dexlib2.immutable.instruction.ImmutableInstruction21c;
import org.jf.dexlib2.immutable.instruction.ImmutableInstruction31c;
import org.jf.dexlib2.immutable.reference.ImmutableFieldReference;
import org.jf.dexlib2.immutable.reference.ImmutableMethodReference;
import org.jf.dexlib2.immutable.reference.ImmutableStringReference;
import org.jf.dexlib2.immutable.value.ImmutableStringEncodedValue;
import org.jf.dexlib2.rewriter.DexRewriter;
import org.jf.dexlib2.rewriter.EncodedValueRewriter;
import org.jf.dexlib2.rewriter.InstructionRewriter;
import org.jf.dexlib2.rewriter.Rewriter;
import org.jf.dexlib2.rewriter.RewriterModule;
import org.jf.dexlib2.rewriter.Rewriters;
import org.jf.dexlib2.writer.io.MemoryDataStore;
import org.jf.dexlib2.writer.pool.DexPool;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.Adler32;

/**
 * An editable dex. Its strings are StringId objects: the classes read from the file see every
 * string through them, so a changed StringId changes each use of that string when the dex is
 * written. layout() builds the file with dexlib2's DexPool, write() copies it out.
 */
public final class DexModel {
	public final Items<WordRef> classes = new Items<>();
	/**
	 * The strings by the value the file (or their creator) gave them.
	 */
	final HashMap<String, StringId> stringMap = new HashMap<>();
	final ArrayList<StringId> strings = new ArrayList<>();
	final Opcodes opcodes;
	final DexRewriter rewriter = new DexRewriter(new Strings());
	/**
	 * When false, every string of the pool is written, used or not.
	 */
	public boolean optimize = true;
	public int size;
	private byte[] data;

	public DexModel(byte empty) {
		opcodes = Opcodes.getDefault();
	}

	public DexModel(InputStream in) throws IOException {
		DexBackedDexFile file = DexBackedDexFile.fromInputStream(null, new BufferedInputStream(in));
		opcodes = file.getOpcodes();
		for (String s : file.getStringSection()) {
			string(s);
		}
		for (DexBackedClassDef def : file.getClasses()) {
			classes.add(new WordRef(this, def));
		}
	}

	public static final class Items<T> extends ArrayList<T> {
		public List<T> list() {
			return this;
		}
	}

	/**
	 * The StringId the file's string s stands for, made on first use.
	 */
	StringId string(String s) {
		StringId id = stringMap.get(s);
		if (id == null) {
			id = new StringId(s);
			stringMap.put(s, id);
			strings.add(id);
		}
		return id;
	}

	String map(String s) {
		StringId id = s == null ? null : stringMap.get(s);
		return id == null ? s : id.data.value;
	}

	public StringId[] strings() {
		return strings.toArray(new StringId[strings.size()]);
	}

	public void layout() {
		DexPool pool = new DexPool(opcodes);
		for (WordRef ref : classes) {
			pool.internClass(ref.build());
		}
		if (!optimize) {
			for (StringId id : strings) {
				pool.stringSection.intern(id.data.value);
			}
		}
		MemoryDataStore store = new MemoryDataStore();
		try {
			pool.writeTo(store);
		} catch (IOException e) {
			// A memory store does not fail; anything else is a real error
			throw new RuntimeException(e);
		}
		data = store.getData();
		size = data.length;
	}

	public void write(ByteWriter writer) {
		writer.writeBytes(data);
	}

	/**
	 * SHA-1 of everything after the signature, stored at offset 12.
	 */
	public static void fixSignature(byte[] dex) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(dex, 32, dex.length - 32);
			md.digest(dex, 12, 20);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Adler-32 of everything after the checksum, stored little-endian at offset 8.
	 */
	public static void fixChecksum(byte[] dex) {
		Adler32 adler = new Adler32();
		adler.update(dex, 12, dex.length - 12);
		int sum = (int) adler.getValue();
		for (int i = 0; i < 4; i++) {
			dex[8 + i] = (byte) (sum >> (8 * i));
		}
	}

	/**
	 * Puts each string of the file's classes through its StringId: names, types, references,
	 * const-string and string values.
	 */
	private final class Strings extends RewriterModule {
		@Override
		public Rewriter<String> getTypeRewriter(Rewriters rewriters) {
			return DexModel.this::map;
		}

		@Override
		public Rewriter<FieldReference> getFieldReferenceRewriter(Rewriters rewriters) {
			return f -> new ImmutableFieldReference(map(f.getDefiningClass()), map(f.getName()), map(f.getType()));
		}

		@Override
		public Rewriter<MethodReference> getMethodReferenceRewriter(Rewriters rewriters) {
			return m -> new ImmutableMethodReference(map(m.getDefiningClass()), map(m.getName()),
					m.getParameterTypes().stream().map(t -> map(t.toString())).collect(Collectors.toList()), map(m.getReturnType()));
		}

		@Override
		public Rewriter<AnnotationElement> getAnnotationElementRewriter(Rewriters rewriters) {
			return e -> new ImmutableAnnotationElement(map(e.getName()), rewriters.getEncodedValueRewriter().rewrite(e.getValue()));
		}

		@Override
		public Rewriter<EncodedValue> getEncodedValueRewriter(Rewriters rewriters) {
			return new EncodedValueRewriter(rewriters) {
				@Override
				public EncodedValue rewrite(EncodedValue value) {
					if (value instanceof StringEncodedValue) {
						return new ImmutableStringEncodedValue(map(((StringEncodedValue) value).getValue()));
					}
					return super.rewrite(value);
				}
			};
		}

		@Override
		public Rewriter<Instruction> getInstructionRewriter(Rewriters rewriters) {
			return new InstructionRewriter(rewriters) {
				@Override
				public Instruction rewrite(Instruction insn) {
					if (insn instanceof ReferenceInstruction && ((ReferenceInstruction) insn).getReferenceType() == ReferenceType.STRING) {
						StringReference s = new ImmutableStringReference(map(((StringReference) ((ReferenceInstruction) insn).getReference()).getString()));
						if (insn instanceof Instruction21c) {
							return new ImmutableInstruction21c(insn.getOpcode(), ((Instruction21c) insn).getRegisterA(), s);
						}
						return new ImmutableInstruction31c(insn.getOpcode(), ((Instruction31c) insn).getRegisterA(), s);
					}
					return super.rewrite(insn);
				}
			};
		}
	}
}
