package unnamed;

/**
 * A field (MemberEntry) or a method (WordItem) of a class.
 */
public abstract class MemberDef {
	public MethodSignature signature;
	public int flags;
}
