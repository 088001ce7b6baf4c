/*
 * Edits the current class's header from four text inputs: access flags, superclass, interfaces and
 * source file. The constructor lays out the inputs, and validate reads them in that order and
 * writes each onto the object returned by DexEditor.getCurrentClass. It then marks the dex as
 * modified and confirms with a toast. Flag parsing runs first and is the only step that can reject
 * the input, so a bad flag leaves the class unchanged.
 */
package unnamed;

import bin.mt.apk.DexEditor;

import java.util.ArrayList;

public final class ClassEditDialog extends MultiInputDialog {
    public final DexEditor editor;

    public ClassEditDialog(DexEditor dexEditor) {
        super(dexEditor);
        this.editor = dexEditor;
        setTitle(R.string.edit_class);
        addInputs(R.string.flags, R.string.hint_super, R.string.interfaces, R.string.hint_source_file);
    }

    @Override
    public final boolean validate() {
        // Each flag word is parsed and OR-ed into one mask; two words whose values are 0x1 and
        // 0x10 give 0x11. Any parse exception lands in the catch before the assignment, so the
        // class keeps its old flags and validate returns false.
        try {
            String accessFlagsStr = this.getEditText(0).getText().toString();
            int accessFlags = 0;
            if (!accessFlagsStr.equals("")) {
                String[] accessFlagsStrArr = DexEditor.SPLIT_PATTERN.split(accessFlagsStr);
                if (accessFlagsStrArr != null) {
                    for (String s : accessFlagsStrArr) {
                        accessFlags |= AccessFlags.parse(s).value;
                    }
                }
            }
            DexEditor.getCurrentClass(this.editor).accessFlags = accessFlags;
        } catch (Exception e) {
            this.editor.showToast(R.string.class_flags_error);
            return false;
        }
        // The superclass text is used as typed, without trimming.
        DexEditor.getCurrentClass(this.editor).superType = TypeId.create(DexEditor.getDexFile(this.editor), getEditText(1).getText().toString());
        ArrayList<TypeId> interfaceArrayList = new ArrayList<>();
        String interfacesStr = getEditText(2).getText().toString();
        if (!interfacesStr.equals("")) {
            String[] interfaces = DexEditor.SPLIT_PATTERN.split(interfacesStr);
            if (interfaces != null) {
                for (String interfaceType : interfaces) {
                    // Empty tokens from the split are skipped.
                    if (!interfaceType.equals("")) {
                        interfaceArrayList.add(TypeId.create(DexEditor.getDexFile(this.editor), interfaceType));
                    }
                }
            }
        }
        // With no interface named, the class gets null rather than an empty list.
        TypeList interfaceList = interfaceArrayList.size() > 0 ? TypeList.create(DexEditor.getDexFile(this.editor), interfaceArrayList) : null;
        DexEditor.getCurrentClass(this.editor).interfaces = interfaceList;
        String sourceFileStr = this.getEditText(3).getText().toString().trim();
        if (!sourceFileStr.equals("")) {
            DexEditor.getCurrentClass(this.editor).sourceFile = StringId.create(DexEditor.getDexFile(this.editor), sourceFileStr);
        } else {
            DexEditor.getCurrentClass(this.editor).sourceFile = null;
        }
        DexEditor.modified = true;
        this.editor.showToast(R.string.class_modified);
        return true;
    }
}
