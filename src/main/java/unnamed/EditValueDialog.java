/*
 * edit builds the dialog, titles it with the pool title, the key name of a special entry or the
 * entry name, and shows it; the constructor fills the field through valueText. onConfirm writes
 * pool strings directly or runs parseValue. Text that does not parse shows a toast and leaves the
 * dialog open; a good value marks the editor modified and refreshes its list.
 */
package unnamed;

import android.util.TypedValue;

import bin.mt.arsc.ArscEditor;
import bin.mt.mpro.R;

/**
 * Edits one value of the ARSC editor, or one string of its string pool when item is null. The
 * text keeps the value's type; colours also get the colour picker.
 */
public final class EditValueDialog extends SingleInputDialog {
	final ArscEditor editor;
	final ArscItem item;
	final int index;

	EditValueDialog(ArscEditor editor, ArscItem item, int index) {
		// Only colour values pass a neutral button label; all other values pass -1.
		super(editor, item != null && isColor(item.type) ? R.string.arsc_pick_color : -1);
		this.editor = editor;
		this.item = item;
		this.index = index;
		setText(item == null ? editor.strings.getString(index) : valueText(editor.strings, item.type, item.data));
		if (item != null && isColor(item.type)) {
			ColorPickerDialog picker = new ColorPickerDialog(editor);
			neutralEnabled = true;
			// The neutral button hands the current edit field to the picker.
			neutralListener = v -> picker.updateFromInput(editText);
		}
	}

	/** Edits value index of entry, or string index of the pool when entry is null. */
	public static void edit(ArscEditor editor, ConfigItem entry, int index) {
		ArscItem item = null;
		if (entry != null) {
			// An entry with no items gets a TYPE_NULL item for its own resource id, so getItem has
			// an item to return and the text typed later becomes a string.
			if (entry.items.isEmpty()) entry.items.add(new ArscItem(entry, entry.getResId(), TypedValue.TYPE_NULL, 0));
			item = entry.getItem(index);
		}
		EditValueDialog dialog = new EditValueDialog(editor, item, index);
		dialog.titleView.setText(entry == null ? editor.getString(R.string.string_pool_title) : entry.special ? editor.names.getName(item.key) : entry.getName());
		dialog.show(true);
	}

	static boolean isColor(int type) {
		return type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT;
	}

	/** The value as it is typed back: "@7f010002", "#ff00ff00", "16dp", ... */
	static String valueText(StringPool strings, int type, int data) {
		switch (type) {
			case TypedValue.TYPE_STRING:
				return strings.getString(data);
			case TypedValue.TYPE_REFERENCE:
			// Types 7 and 8 print like references and attributes: data 0x7f010002 gives
			// "@7f010002".
			case 7:
				return String.format("@%08x", data);
			case TypedValue.TYPE_ATTRIBUTE:
			case 8:
				return String.format("?%08x", data);
			case TypedValue.TYPE_INT_HEX:
				// toHexString does not pad, so 255 becomes "0xff".
				return "0x" + Integer.toHexString(data);
			case TypedValue.TYPE_INT_BOOLEAN:
				// Any nonzero data is true, which matches the -1 that parseValue stores.
				return String.valueOf(data != 0);
			case TypedValue.TYPE_NULL:
				return "";
			default:
				if (isColor(type)) return String.format("#%08x", data);
				// The list's text without its "Dimen: " style prefix.
				String text = ResourceEntryAdapter.formatValue(strings, type, data, null);
				// With no space, indexOf returns -1 and the whole text is kept.
				return text.substring(text.indexOf(' ') + 1);
		}
	}

	/** Sets item from text, keeping its type; false when the text does not fit the type. */
	static boolean parseValue(StringPool strings, ArscItem item, String text) {
		try {
			// Only parsing uses the trimmed t; strings store the raw text with its spaces.
			String t = text.trim();
			switch (item.type) {
				case TypedValue.TYPE_NULL:
				case TypedValue.TYPE_STRING:
					// Null and string items both become TYPE_STRING, with the data that
					// strings.add returns for the text.
					item.set(TypedValue.TYPE_STRING, strings.add(text));
					return true;
				case TypedValue.TYPE_REFERENCE:
				case TypedValue.TYPE_ATTRIBUTE:
				case 7:
				case 8:
					// Strips one leading @ or ?, then an optional 0x, so "@0x7f010002" and
					// "7f010002" both reach IdParser as "7f010002". The type stays unchanged.
					if (t.startsWith("@") || t.startsWith("?")) t = t.substring(1);
					if (t.startsWith("0x")) t = t.substring(2);
					if (!IdParser.isValid(t)) return false;
					item.data = IdParser.parse(t);
					return true;
				case TypedValue.TYPE_INT_DEC:
					item.data = Integer.parseInt(t);
					return true;
				case TypedValue.TYPE_INT_HEX:
					// Parsed as a long so values above 0x7fffffff work; "ffffffff" gives -1 after
					// the cast.
					item.data = (int) Long.parseLong(t.startsWith("0x") ? t.substring(2) : t, 16);
					return true;
				case TypedValue.TYPE_INT_BOOLEAN:
					if (!t.equals("true") && !t.equals("false")) return false;
					// true is stored as -1, with all bits set.
					item.data = t.equals("true") ? -1 : 0;
					return true;
				case TypedValue.TYPE_FLOAT:
					item.data = Float.floatToIntBits(Float.parseFloat(t));
					return true;
				case TypedValue.TYPE_DIMENSION:
				case TypedValue.TYPE_FRACTION:
					boolean dimen = item.type == TypedValue.TYPE_DIMENSION;
					// Dimensions pass dimenUnits and 1, fractions pass fracUnits and 100; a null
					// result means the text did not parse.
					Integer v = ComplexValues.parse(t, dimen ? ComplexValues.dimenUnits : ComplexValues.fracUnits, dimen ? 1 : 100);
					if (v == null) return false;
					item.data = v;
					return true;
				default:
					// Any type that is not a colour, or text that is not a colour, is rejected.
					if (!isColor(item.type) || !ColorUtils.isColor(t)) return false;
					// A 9-character text such as "#ff00ff00" becomes ARGB8; any other accepted
					// length becomes RGB8.
					item.set(t.length() == 9 ? TypedValue.TYPE_INT_COLOR_ARGB8 : TypedValue.TYPE_INT_COLOR_RGB8, ColorUtils.parseColor(t));
					return true;
			}
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	protected final void onConfirm() {
		if (item == null) {
			// Pool strings are changed in place without any check.
			editor.strings.getEntry(index).setText(getText());
		} else if (!parseValue(editor.strings, item, getText())) {
			editor.showToast(R.string.invalid_value);
			return;
		}
		editor.modified = true;
		editor.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
