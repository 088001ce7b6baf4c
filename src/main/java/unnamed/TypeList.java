/*
 * Holds an ordered list of TypeIds; create copies a given list, of builds one TypeId per
 * descriptor, and descriptors or toString read the strings back.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The interfaces of a class, or the parameter types of a method.
 */
public final class TypeList {
	public final List<TypeId> types;

	TypeList(List<TypeId> types) {
		this.types = types;
	}

	public static TypeList create(DexModel dex, List<TypeId> types) {
		// Copies the list, so the caller's later changes do not show here.
		return new TypeList(new ArrayList<>(types));
	}

	static TypeList of(DexModel dex, List<? extends CharSequence> descriptors) {
		ArrayList<TypeId> types = new ArrayList<>(descriptors.size());
		for (CharSequence d : descriptors) {
			types.add(TypeId.of(dex, d.toString()));
		}
		return new TypeList(types);
	}

	public List<String> descriptors() {
		ArrayList<String> list = new ArrayList<>(types.size());
		for (TypeId type : types) {
			list.add(type.getDescriptor());
		}
		return list;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (TypeId type : types) {
			sb.append(type.getDescriptor());
		}
		return sb.toString();
	}
}
