/*
 * Builds a one-message dialog describing a method of the class open in the DexEditor: its class,
 * name, prototype, access flags, register count and code size.
 */
package unnamed;

import org.jf.dexlib2.iface.MethodImplementation;

import bin.mt.apk.DexEditor;

/**
 * Shows a method's class, name, prototype, flags, registers and code size.
 */
final class MethodInfoDialog {
	private final DexEditor editor;

	MethodInfoDialog(DexEditor editor) {
		this.editor = editor;
	}

	void show(WordItem item, int position) {
		MethodImplementation impl = item.method.getImplementation();
		// Code size adds up the 16-bit code units of every instruction and doubles the total into
		// bytes; a method without an implementation shows 0 registers and 0 bytes.
		int units = 0;
		if (impl != null) {
			for (org.jf.dexlib2.iface.instruction.Instruction insn : impl.getInstructions()) {
				units += insn.getCodeUnits();
			}
		}
		String info = editor.getString(R.string.dex_method_info, DexEditor.getCurrentClass(editor).type.getDescriptor(),
				item.signature.name.data.value, item.signature.getDescriptor(),
				org.jf.dexlib2.AccessFlags.formatAccessFlagsForMethod(item.flags),
				impl == null ? 0 : impl.getRegisterCount(), units * 2);
		new DialogBuilder(editor).setTitle(R.string.method_menu_info).setMessage(info).setPositiveButton(R.string.ok, null).show();
	}
}
