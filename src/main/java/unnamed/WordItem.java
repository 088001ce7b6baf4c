package unnamed;

import org.jf.dexlib2.iface.Method;
import org.jf.dexlib2.immutable.ImmutableMethod;

import java.util.ArrayList;

/**
 * A method. method holds what the editor does not change: parameters, annotations and code.
 */
public final class WordItem extends MemberDef {
	public final DexModel dex;
	public Method method;

	WordItem(DexModel dex, TypeId classType, Method method) {
		this.dex = dex;
		signature = new MethodSignature(classType, TypeId.of(dex, method.getReturnType()), dex.string(method.getName()),
				TypeList.of(dex, method.getParameterTypes()));
		flags = method.getAccessFlags();
		this.method = dex.rewriter.getMethodRewriter().rewrite(method);
	}

	/**
	 * Takes the name, types, flags and code of a method assembled from smali.
	 */
	public void replace(Method method) {
		ArrayList<TypeId> params = new ArrayList<>();
		for (CharSequence type : method.getParameterTypes()) {
			params.add(TypeId.create(dex, type.toString()));
		}
		signature = new MethodSignature(signature.classType, TypeId.create(dex, method.getReturnType()),
				StringId.create(dex, method.getName()), new TypeList(params));
		flags = method.getAccessFlags();
		this.method = method;
	}

	public Method build(String classType) {
		return new ImmutableMethod(classType, signature.name.data.value, method.getParameters(), signature.returnType.getDescriptor(),
				flags, method.getAnnotations(), method.getHiddenApiRestrictions(), method.getImplementation());
	}
}
