/*
 * Holds one dex class in editable form. The constructor reads a dexlib2 class, turning types and
 * strings into the model's ids and members into MemberEntry and WordItem objects. build turns the
 * current state back into an immutable dexlib2 class. Static fields, instance fields, direct
 * methods and virtual methods have separate lists and are written back in that order.
 */
package unnamed;

import org.jf.dexlib2.iface.Annotation;
import org.jf.dexlib2.iface.Field;
import org.jf.dexlib2.iface.Method;
import org.jf.dexlib2.immutable.ImmutableClassDef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * A class of a dex: its type, flags, super class, interfaces, source file and members.
 */
public final class WordRef {
	public TypeId type;
	public int accessFlags;
	public TypeId superType;
	public TypeList interfaces;
	public StringId sourceFile;
	Set<? extends Annotation> annotations;
	public final ClassDef classDef;

	WordRef(DexModel dex, org.jf.dexlib2.iface.ClassDef def) {
		type = TypeId.of(dex, def.getType());
		accessFlags = def.getAccessFlags();
		superType = TypeId.of(dex, def.getSuperclass());
		// An empty interface list is stored as null, and build turns null back into an empty list.
		interfaces = def.getInterfaces().isEmpty() ? null : TypeList.of(dex, def.getInterfaces());
		sourceFile = def.getSourceFile() == null ? null : dex.string(def.getSourceFile());
		// Annotations are kept as the dexlib2 objects the class rewriter returns, without
		// conversion to the model.
		annotations = dex.rewriter.getClassDefRewriter().rewrite(def).getAnnotations();
		classDef = new ClassDef(dex);
		for (Field field : def.getStaticFields()) {
			classDef.staticFields.add(MemberEntry.of(dex, type, field));
		}
		ArrayList<MemberEntry> entries = new ArrayList<>();
		for (Field field : def.getInstanceFields()) {
			entries.add(MemberEntry.of(dex, type, field));
		}
		// toArray fills the current entries array when it is long enough, else it makes a new one
		// of the same type.
		classDef.entries = entries.toArray(classDef.entries);
		for (Method method : def.getDirectMethods()) {
			classDef.directMethods.add(new WordItem(dex, type, method));
		}
		for (Method method : def.getVirtualMethods()) {
			classDef.virtualMethods.add(new WordItem(dex, type, method));
		}
		// Runs once all four member lists are filled.
		classDef.update();
	}

	/**
	 * Puts this class into another dex, as it is now.
	 */
	public void addTo(DexModel dex) {
		// Adds this same object, not a copy, so later edits show in every dex that holds it.
		dex.classes.add(this);
	}

	org.jf.dexlib2.iface.ClassDef build() {
		String name = type.getDescriptor();
		ArrayList<Field> fields = new ArrayList<>();
		for (MemberEntry entry : classDef.staticFields) {
			fields.add(entry.build(name));
		}
		for (MemberEntry entry : classDef.entries) {
			fields.add(entry.build(name));
		}
		ArrayList<Method> methods = new ArrayList<>();
		for (WordItem item : classDef.directMethods) {
			methods.add(item.build(name));
		}
		for (WordItem item : classDef.virtualMethods) {
			methods.add(item.build(name));
		}
		List<String> list = interfaces == null ? Collections.emptyList() : interfaces.descriptors();
		return new ImmutableClassDef(name, accessFlags, superType == null ? null : superType.getDescriptor(), list,
				sourceFile == null ? null : sourceFile.data.value, annotations, fields, methods);
	}
}
