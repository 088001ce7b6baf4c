package unnamed;

/**
 * The id of a field or a method: its class, name and type. A method also has its parameter
 * types, and returnType is its return type.
 */
public final class MethodSignature {
	public final TypeId classType;
	public final TypeId returnType;
	public final StringId name;
	public final TypeList params;

	MethodSignature(TypeId classType, TypeId returnType, StringId name, TypeList params) {
		this.classType = classType;
		this.returnType = returnType;
		this.name = name;
		this.params = params;
	}

	/**
	 * A field id.
	 */
	public static MethodSignature create(DexModel dex, TypeId classType, TypeId type, StringId name) {
		return new MethodSignature(classType, type, name, null);
	}

	/**
	 * The field's type, or the method's prototype such as "(ILjava/lang/String;)V".
	 */
	public String getDescriptor() {
		return params == null ? returnType.getDescriptor() : "(" + params + ")" + returnType.getDescriptor();
	}
}
