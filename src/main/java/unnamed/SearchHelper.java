/*
 * Static searches over the DEX editor's classes and members, each returning a WordList whose title
 * names the search and whose items are the hits in input order. searchPatterns tests the fields
 * and then the methods of each class by name and descriptor. searchExact and searchContains treat
 * a MemberEntry as a field with a static value and any other member as a method, whose
 * instructions come from instructions(m). matches is a regex test on one member.
 */
package unnamed;

import org.jf.dexlib2.iface.MethodImplementation;
import org.jf.dexlib2.iface.instruction.Instruction;
import org.jf.dexlib2.iface.instruction.ReferenceInstruction;
import org.jf.dexlib2.iface.instruction.WideLiteralInstruction;
import org.jf.dexlib2.iface.reference.StringReference;

import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The searches of the DEX editor.
 */
final class SearchHelper {
	/**
	 * Classes with a member whose name and type contain name and type, ignoring case.
	 */
	static WordList<WordRef> searchPatterns(String name, String type, Collection<WordRef> classes) {
		WordList<WordRef> list = new WordList<>();
		list.title = name + type;
		String n = name.toLowerCase();
		String t = type.toLowerCase();
		for (WordRef ref : classes) {
			// Fields are checked before methods, and the break stops after the first group with a
			// hit, so a class is added once even when both groups match.
			for (MemberDef[] members : new MemberDef[][]{ref.classDef.fields, ref.classDef.methods}) {
				if (contains(members, n, t)) {
					list.items.add(ref);
					break;
				}
			}
		}
		return list;
	}

	private static boolean contains(MemberDef[] members, String name, String type) {
		for (MemberDef m : members) {
			// Name and descriptor must both contain their lowercased part, so an empty part
			// matches any member; e.g. name "get" with type "" finds any member whose name
			// contains get.
			if (m.signature.name.data.value.toLowerCase().contains(name) && m.signature.getDescriptor().toLowerCase().contains(type)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Members that use a string containing text: in their code, or as a static value.
	 */
	static WordList<MemberDef> searchExact(String text, String title, List<MemberDef> members) {
		WordList<MemberDef> list = new WordList<>();
		list.title = title;
		for (MemberDef m : members) {
			boolean found = false;
			if (m instanceof MemberEntry) {
				FieldValue value = ((MemberEntry) m).value;
				// Only a string value can match here, and the comparison keeps case, unlike
				// searchPatterns.
				found = value instanceof StringValue && ((StringValue) value).stringId.data.value.contains(text);
			} else {
				// The first string reference that contains text ends the scan of this method.
				for (Instruction insn : instructions(m)) {
					if (insn instanceof ReferenceInstruction && ((ReferenceInstruction) insn).getReference() instanceof StringReference
							&& ((StringReference) ((ReferenceInstruction) insn).getReference()).getString().contains(text)) {
						found = true;
						break;
					}
				}
			}
			if (found) {
				list.items.add(m);
			}
		}
		return list;
	}

	/**
	 * Members that use the number written in decimal: as a literal of their code, or as a static
	 * value.
	 */
	static WordList<MemberDef> searchContains(String number, String title, List<MemberDef> members) {
		// Text that is not a decimal long throws NumberFormatException before any list is built;
		// e.g. "-1" parses, "0x10" does not.
		long n = Long.parseLong(number);
		WordList<MemberDef> list = new WordList<>();
		list.title = title;
		for (MemberDef m : members) {
			boolean found = false;
			if (m instanceof MemberEntry) {
				FieldValue v = ((MemberEntry) m).value;
				// Narrower values widen to long for the comparison, so a short -1 matches n = -1;
				// any other kind of value never matches.
				found = v instanceof IntValue && ((IntValue) v).value == n || v instanceof LongValue && ((LongValue) v).value == n
						|| v instanceof ShortValue && ((ShortValue) v).value == n || v instanceof ByteValue && ((ByteValue) v).value == n;
			} else {
				for (Instruction insn : instructions(m)) {
					// Only instructions that carry a wide literal are compared, as a long.
					if (insn instanceof WideLiteralInstruction && ((WideLiteralInstruction) insn).getWideLiteral() == n) {
						found = true;
						break;
					}
				}
			}
			if (found) {
				list.items.add(m);
			}
		}
		return list;
	}

	private static Iterable<? extends Instruction> instructions(MemberDef m) {
		// A null implementation gives an empty list, so the callers' loops find nothing instead of
		// failing.
		MethodImplementation impl = ((WordItem) m).method.getImplementation();
		return impl == null ? java.util.Collections.<Instruction>emptyList() : impl.getInstructions();
	}

	/**
	 * Whether the member's name or type has a match of pattern.
	 */
	static boolean matches(MemberDef m, Pattern pattern) {
		// find() accepts a match anywhere in the text; the name is tried before the descriptor,
		// with the pattern's own case rules.
		return pattern.matcher(m.signature.name.data.value).find() || pattern.matcher(m.signature.getDescriptor()).find();
	}
}
