package unnamed;

import java.util.Collections;

import org.jf.dexlib2.iface.Annotation;
import org.jf.dexlib2.iface.Field;
import org.jf.dexlib2.immutable.ImmutableField;

import java.util.Set;

/**
 * A field. A static one may carry an initial value.
 */
public final class MemberEntry extends MemberDef {
	public FieldValue value;
	Set<? extends Annotation> annotations = Collections.emptySet();

	public MemberEntry(MethodSignature signature, int flags) {
		this.signature = signature;
		this.flags = flags;
	}

	static MemberEntry of(DexModel dex, TypeId classType, Field field) {
		MemberEntry entry = new MemberEntry(new MethodSignature(classType, TypeId.of(dex, field.getType()),
				dex.string(field.getName()), null), field.getAccessFlags());
		entry.value = FieldValue.of(dex, field.getInitialValue());
		entry.annotations = dex.rewriter.getFieldRewriter().rewrite(field).getAnnotations();
		return entry;
	}

	/**
	 * True for a static field (the callers' name for it).
	 */
	public boolean isMethod() {
		return (flags & 0x8) != 0;
	}

	/**
	 * True when the field's type can hold a value written in the dex: a primitive or a String.
	 */
	public boolean hasValue() {
		String type = signature.returnType.getDescriptor();
		return type.length() == 1 && !type.equals("V") || type.equals("Ljava/lang/String;");
	}

	Field build(String classType) {
		return new ImmutableField(classType, signature.name.data.value, signature.returnType.getDescriptor(), flags,
				isMethod() && value != null ? value.encode() : null, annotations, Collections.emptySet());
	}
}
