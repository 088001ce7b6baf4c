/*
 * Edits or adds a member of the current class through four inputs: flags, name, type and value.
 * showItem fills the inputs from a MemberEntry and remembers its position, with -1 marking a new
 * item. validate then routes to saveEditedItem or saveNewItem, which both parse the flags, build a
 * MethodSignature against the current class and dex, and store a new MemberEntry. Both save paths
 * set DexEditor.modified, and validate refreshes the editor's adapter afterwards.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import bin.mt.apk.DexEditor;

import java.util.HashSet;

public final class ItemEditDialog extends MultiInputDialog {
    final DexEditor editor;
    /**
     * Descriptors of String and of the eight primitive types other than void.
     */
    HashSet<String> typeDescriptors = new HashSet<String>();
    boolean isNew = false;
    public boolean isStatic;
    boolean isEditing = false;
    boolean isMethodMode = true;
    /**
     * Index of the item being edited, or -1 when showItem was given -1 for a new item.
     */
    public int position;
    /**
     * Cleared by addTextWatchers so the two watchers are attached only once per dialog.
     */
    public boolean needsListeners = true;

    /**
     * Parses the flags before touching the class, so a flag error returns false with a toast and
     * adds nothing.
     */
    private boolean saveNewItem() {
        String accessFlagsStr = this.getEditText(0).getText().toString().trim();
        int accessFlags = 0;
        try {
            if (!accessFlagsStr.equals("")) {
                String[] accessFlagsStrArr = DexEditor.SPLIT_PATTERN.split(accessFlagsStr);
                if (accessFlagsStrArr != null) {
                    for (String s : accessFlagsStrArr) {
                        accessFlags |= AccessFlags.parse(s).value;
                    }
                }
            }
        } catch (Exception e) {
            this.editor.showToast(R.string.access_flags_error);
            return false;
        }
        // The type input is trimmed but the name input is not, so spaces typed around a name stay
        // in it.
        MethodSignature sig = MethodSignature.create(DexEditor.getDexFile(this.editor), DexEditor.getCurrentClass(this.editor).type, TypeId.create(DexEditor.getDexFile(this.editor), getEditText(2).getText().toString().trim()), StringId.create(DexEditor.getDexFile(this.editor), getEditText(1).getText().toString()));
        MemberEntry entry = new MemberEntry(sig, accessFlags);
        ClassDef classDef = DexEditor.getCurrentClass(this.editor).classDef;
        // Methods go through classDef.add; other entries are appended by copying into an array one
        // slot longer, so three entries become a four-slot array with the new entry at index 3.
        if (entry.isMethod()) {
            classDef.add(entry);
        } else {
            MemberEntry[] newEntries = new MemberEntry[(classDef.entries.length + 1)];
            System.arraycopy(classDef.entries, 0, newEntries, 0, classDef.entries.length);
            newEntries[newEntries.length - 1] = entry;
            classDef.entries = newEntries;
        }
        DexEditor.modified = true;
        return true;
    }

    /**
     * Before parsing, forces the flags text to agree with isStatic. With isStatic set, "public
     * final" becomes "static public final"; without it, "public static final" loses the word and
     * the doubled space, giving "public final".
     */
    private boolean saveEditedItem() {
        boolean isStatic = this.isStatic;
        String accessFlagsStr = this.getEditText(0).getText().toString().trim();
        if (isStatic) {
            if (!accessFlagsStr.contains("static")) {
                accessFlagsStr = "static " + accessFlagsStr;
            }
        } else if (accessFlagsStr.contains("static")) {
            accessFlagsStr = accessFlagsStr.replace("static", "").replace("  ", " ").trim();
        }
        int accessFlags = 0;
        try {
            if (!accessFlagsStr.equals("")) {
                String[] accessFlagsStrArr = DexEditor.SPLIT_PATTERN.split(accessFlagsStr);
                if (accessFlagsStrArr != null) {
                    for (String s : accessFlagsStrArr) {
                        accessFlags |= AccessFlags.parse(s).value;
                    }
                }
            }
        } catch (Exception e) {
            this.editor.showToast(R.string.access_flags_error);
            return false;
        }

        MethodSignature sig = MethodSignature.create(DexEditor.getDexFile(this.editor), DexEditor.getCurrentClass(this.editor).type, TypeId.create(DexEditor.getDexFile(this.editor), getEditText(2).getText().toString().trim()), StringId.create(DexEditor.getDexFile(this.editor), getEditText(1).getText().toString()));
        MemberEntry entry = new MemberEntry(sig, accessFlags);
        // The static branch writes the entry, together with the value text, into classDef and into
        // the static field list at the same position.
        if (isStatic) {
            DexEditor.getCurrentClass(this.editor).classDef.set(this.position, entry, getEditText(3).getText().toString());
            DexEditor.getStaticFieldList(this.editor).set(this.position, entry);
        } else {
            ClassDef classDef = DexEditor.getCurrentClass(this.editor).classDef;
            // The entries array is written only when position indexes into it; the instance field
            // list is set either way.
            if (this.position >= -1 && this.position <= classDef.entries.length - 1) {
                classDef.entries[this.position] = entry;
            }
            DexEditor.getInstanceFieldList(this.editor).set(this.position, entry);
        }
        DexEditor.modified = true;
        return true;
    }

    public ItemEditDialog(DexEditor editor) {
        super(editor);
        this.editor = editor;
        // Input order fixes the indexes used throughout: 0 flags, 1 name, 2 type, 3 value.
        addInputs(R.string.flags, R.string.name, R.string.returnType, R.string.value);
        this.typeDescriptors.add("Ljava/lang/String;");
        this.typeDescriptors.add("C");
        this.typeDescriptors.add("Z");
        this.typeDescriptors.add("B");
        this.typeDescriptors.add("I");
        this.typeDescriptors.add("S");
        this.typeDescriptors.add("J");
        this.typeDescriptors.add("D");
        this.typeDescriptors.add("F");
        setTitle(R.string.edit);
    }

    public final void addTextWatchers() {
        this.needsListeners = false;
        getEditText(0).addTextChangedListener(new FlagsTextWatcher(this));
        getEditText(2).addTextChangedListener(new TypeTextWatcher(this));
    }

    /**
     * Fills the inputs from item and then shows the dialog; the value row (input 3) is visible
     * only for an item with a stored value.
     */
    public final void showItem(MemberEntry item, int itemPosition) {
        if (this.needsListeners) {
            addTextWatchers();
        }
        this.position = itemPosition;
        // isStatic is taken from item.isMethod() and later selects the static branch of
        // saveEditedItem.
        this.isStatic = item.isMethod();
        getEditText(0).setText(AccessFlags.describe(item.flags));
        getEditText(1).setText(item.signature.name.data.value);
        getEditText(2).setText(item.signature.returnType.getDescriptor());
        if (this.isStatic && item.hasValue()) {
            // A field without a value written in the dex has its value row hidden.
            FieldValue valueNode = item.value;
            if (valueNode == null) {
                getInputLayout().setVisibility(View.GONE);
            } else {
                EditText editText = getEditText(3);
                String valueStr = null;
                // Each stored value becomes plain text, so a BooleanValue holding true shows
                // "true" and an IntValue of 10 shows "10"; a type not listed leaves the text null.
                switch (valueNode.getType()) {
                    case BOOLEAN:
                        valueStr = ((BooleanValue) valueNode).value ? "true" : "false";
                        break;
                    case BYTE:
                        valueStr = String.valueOf(((ByteValue) valueNode).value);
                        break;
                    case CHAR:
                        valueStr = String.valueOf(((CharValue) valueNode).value);
                        break;
                    case DOUBLE:
                        valueStr = String.valueOf(((DoubleValue) valueNode).value);
                        break;
                    case FLOAT:
                        valueStr = String.valueOf(((FloatValue) valueNode).value);
                        break;
                    case INT:
                        valueStr = String.valueOf(((IntValue) valueNode).value);
                        break;
                    case LONG:
                        valueStr = String.valueOf(((LongValue) valueNode).value);
                        break;
                    case SHORT:
                        valueStr = String.valueOf(((ShortValue) valueNode).value);
                        break;
                    case STRING:
                        valueStr = ((StringValue) valueNode).stringId.data.value;
                        break;
                }
                editText.setText(valueStr);
                getInputLayout().setVisibility(View.VISIBLE);
            }
        } else {
            // Clears any value left from an earlier item before hiding the row.
            getEditText(3).setText(null);
            getInputLayout().setVisibility(View.GONE);
        }
        show();
        getPositiveButton().setText(R.string.ok);
    }

    @Override
    public final boolean validate() {
        // position -1 means a new item, and only that path calls reloadFields after saving.
        if (this.position != -1) {
            if (!this.saveEditedItem()) {
                return false;
            }
        } else {
            if (!this.saveNewItem()) {
                return false;
            }
            DexEditor.reloadFields(this.editor);
        }
        this.editor.adapter.notifyDataSetChanged();
        return true;
    }
}
