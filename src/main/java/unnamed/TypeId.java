package unnamed;

/**
 * A type of a dex, named by its descriptor string ("I", "Ljava/lang/String;").
 */
public final class TypeId {
	public final StringId descriptor;

	TypeId(StringId descriptor) {
		this.descriptor = descriptor;
	}

	public static TypeId create(DexModel dex, String descriptor) {
		return new TypeId(StringId.create(dex, descriptor));
	}

	static TypeId of(DexModel dex, String descriptor) {
		return descriptor == null ? null : new TypeId(dex.string(descriptor));
	}

	public String getDescriptor() {
		return descriptor.data.value;
	}
}
