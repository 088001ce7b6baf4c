package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The members of a class. fields and methods list them all for the searches; update() brings
 * them in step after a change.
 */
public final class ClassDef {
	final DexModel dex;
	public final ArrayList<MemberEntry> staticFields = new ArrayList<>();
	/**
	 * The instance fields.
	 */
	public MemberEntry[] entries = new MemberEntry[0];
	public final ArrayList<WordItem> directMethods = new ArrayList<>();
	public final ArrayList<WordItem> virtualMethods = new ArrayList<>();
	public MemberDef[] fields;
	public MemberDef[] methods;

	ClassDef(DexModel dex) {
		this.dex = dex;
	}

	/**
	 * Adds a static field.
	 */
	public void add(MemberEntry entry) {
		staticFields.add(entry);
		update();
	}

	/**
	 * Puts entry in place of the static field at position, with the value written as text. A
	 * value that does not parse for the field's type keeps the one the field had.
	 */
	public void set(int position, MemberEntry entry, String value) {
		try {
			entry.value = FieldValue.parse(dex, entry.signature.returnType.getDescriptor(), value);
		} catch (IllegalArgumentException e) {
			entry.value = staticFields.get(position).value;
		}
		staticFields.set(position, entry);
		update();
	}

	public void update() {
		ArrayList<MemberDef> list = new ArrayList<>(staticFields);
		list.addAll(Arrays.asList(entries));
		fields = list.toArray(new MemberDef[list.size()]);
		list.clear();
		list.addAll(directMethods);
		list.addAll(virtualMethods);
		methods = list.toArray(new MemberDef[list.size()]);
	}
}
