/*
 * Offers value completion for XML attributes. On each cursor move it checks whether the caret or
 * selection sits inside a double-quoted value on one line, records that value's range, and reads
 * the attribute name before it, split into prefix and local name. If a name is found, it adds a
 * menu item. When that item is chosen, the recorded fields are used to find the prefix's namespace
 * URI and the attribute's info. It then opens an enum single-choice dialog, a flags multi-choice
 * dialog, or the editor's completion panel over the value range.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import bin.mt.edit.TextEditor;
import bin.mt.editview.EditView;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class XmlAttributeCompleter implements CompleterCallback {

    private final TextEditor editor;
	final EditView editView;
	private String namespacePrefix;
	private String localName;
	private String matchText;
	/**
	 * Bounds of the quoted value, running from just after the opening quote up to the closing
	 * quote.
	 */
	private int matchStart, matchEnd;
	/**
	 * Set when a style or layout value has a '$' nine characters before its closing quote.
	 */
	private boolean isStyleReference;
    /**
     * Checked entry of the enum dialog, or -1 for none; shared with the listeners built in
     * showSingleChoiceDialog.
     */
    int selectedIndex = 0;

	public XmlAttributeCompleter(TextEditor editor) {
		this.editor = editor;
		editView = editor.editView;
	}

	// Finds the quote enclosing the position, or -1 if a line separator lies in between
	private static int findQuoteIndex(TextBuffer text, int startIndex, String lineSeparator, boolean isBackward) {
		// Both searches include startIndex itself, and the line-separator check covers only the
		// gap between the quote and that position.
		int quoteIndex = isBackward ? TextUtils.lastIndexOf(text, '"', startIndex) : TextUtils.indexOf(text, '"', startIndex);
		
		if (quoteIndex == -1) {
			return -1;
		} else {
			if (isBackward) {
				if (TextUtils.indexOf(text, lineSeparator, quoteIndex, startIndex) != -1) {
					return -1;
				}
			} else {
				if (TextUtils.indexOf(text, lineSeparator, startIndex, quoteIndex) != -1) {
					return -1;
				}
			}
			return quoteIndex;
		}
	}

	@Override
	public final void onCursorMoved(CursorEvent event) {
		// Forwarded first, so the editor's own handling runs even for read-only text.
		editView.onCursorMoved(event);
		if (editView.config.readOnly) return;
		
		int selStart = Selection.getSelectionStart(editView.text);
		int selEnd = Selection.getSelectionEnd(editView.text);
		if (selStart > selEnd) {
			int temp = selEnd;
			selEnd = selStart;
			selStart = temp;
		}

		TextBuffer text = editView.text;
		String lineSeparator = editView.config.lineSeparator;
		// Only a caret or a selection within one line is examined. For android:text="hi" with the
		// caret between h and i, both quotes are found and "hi" is recorded.
		if (selStart == selEnd || TextUtils.indexOf(text, lineSeparator, selStart, selEnd) == -1) {
			int quoteStart = findQuoteIndex(text, selStart - 1, lineSeparator, true);
			int quoteEnd = findQuoteIndex(text, selEnd, lineSeparator, false);
			if (quoteStart != -1 && quoteEnd != -1) {
				matchStart = quoteStart + 1;
				matchEnd = quoteEnd;
				matchText = text.substring(matchStart, matchEnd);
				// These fields are overwritten even when no attribute name is found below; the
				// menu item is added only when one is.
				isStyleReference = false;
				
				// Walk back over spaces to the '=' and read the attribute name before it
				char ch = '\0';
				while (quoteStart > 0) {
					quoteStart--;
					ch = text.charAt(quoteStart);
					if (ch != ' ') {
						break;
					}
				}
				String attrName;
				nameSearch: {
					if (ch == '=') {
						while (quoteStart > 0) {
							quoteStart--;
							ch = text.charAt(quoteStart);
							if (ch != ' ') {
								break;
							}
						}
						if (ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' || ch >= '0' && ch <= '9' || ch == '_'
								|| ch == ':' || ch >= '\u00c0') {
							StringBuilder builder = new StringBuilder();
							builder.append(ch);
							while (quoteStart > 0) {
								quoteStart--;
								char prev = text.charAt(quoteStart);
								if ((prev < 'a' || prev > 'z') && (prev < 'A' || prev > 'Z')
										&& (prev < '0' || prev > '9') && prev != '_' && prev != '-'
										&& prev != ':' && prev != '.' && prev < '\u00b7') {
									attrName = builder.reverse().toString();
									break nameSearch;
								}
								builder.append(prev);
							}
						}
					}
					attrName = null;
				}
				
				// Namespace declarations themselves get no menu item.
				if (attrName != null && !attrName.startsWith("xmlns:")) {
					// The split is at the first colon, so "a:b:c" gives prefix "a".
					int colonIndex = attrName.indexOf(':');
					
					if (colonIndex == -1) {
						localName = attrName;
						namespacePrefix = "";
					} else {
						localName = attrName.substring(colonIndex + 1);
						namespacePrefix = attrName.substring(0, colonIndex);
					}
					
					// Example: for a 12-character style value with '$' as its ninth-to-last
					// character, matchText keeps only the first 3 characters, while the range
					// still covers all 12.
					if (namespacePrefix.isEmpty() && (localName.equals("style") || localName.equals("layout")) 
						&& matchEnd - matchStart > 9 && text.charAt(matchEnd - 9) == '$') {
						isStyleReference = true;
						matchText = text.substring(matchStart, matchEnd - 9);
					}
					
					// A name such as "app:", with nothing after the colon, gets no menu item.
					if (!localName.isEmpty()) {
						event.addMenuItems(new Integer[]{R.string.xml_add_namespace});
					}
				}
			}
		}
	}

	@Override
	public final void onMenuItemSelected(int menuItemId) {
		if (menuItemId == R.string.xml_add_namespace) {
			String namespaceUri = "";
			
			// The URI comes from the first xmlns declaration for the prefix anywhere in the text;
			// with no prefix or no declaration, it stays empty.
			if (!namespacePrefix.isEmpty()) {
				TextBuffer text = editView.text;
				String regex = "xmlns:" + namespacePrefix + "\\s*=\\s*\"([^\"]*?)\"";
				Matcher matcher = Pattern.compile(regex).matcher(text);
				if (matcher.find()) {
					namespaceUri = matcher.group(1);
				}
			}
			
			String prefix = namespacePrefix;
			String name = localName;
			String text = matchText;
			int startPos = matchStart;
			int endPos = matchEnd;
			boolean isStyleRef = isStyleReference;
			
			String title = prefix.isEmpty() ? name : prefix + ":" + name;
			AttrInfo attrInfo = null;
			
			// Lookup order: for the Android namespace, the resource table by name; for other URIs
			// under the same Android resource scheme, "app:" plus the name. Next come custom
			// attributes keyed "uri:name", then an 8-character hex id as the key. Last, except for
			// the Android namespace, comes the resource table by bare name.
			if (namespaceUri.equals("http://schemas.android.com/apk/res/android")) {
				attrInfo = editor.resourceTable.findAttr(name);
			} else if (namespaceUri.startsWith("http://schemas.android.com/apk/res")) {
				attrInfo = editor.resourceTable.findAttr("app:" + name);
			}
			
			if (attrInfo == null) {
				attrInfo = editor.customAttrs.get(namespaceUri + ":" + name);
			}

			if (attrInfo == null && name.length() == 8 && ResourceIds.isHexId(name)) {
				attrInfo = editor.customAttrs.get(name);
			}

			if (attrInfo == null && !namespaceUri.equals("http://schemas.android.com/apk/res/android")) {
				attrInfo = editor.resourceTable.findAttr(name);
			}
			
			// Without attribute info the format stays 0, so the completion panel opens with its
			// values button disabled.
			int format = 0;
			if (attrInfo != null) {
				format = attrInfo.format;
			}
			
			// enum attribute
			if (format == 65536) {
				showSingleChoiceDialog(attrInfo, text, title, startPos, endPos);
			// flags attribute
			} else if ((format & 0x20000) != 0) {
				showMultiChoiceDialog(attrInfo, text, title, startPos, endPos);
			} else {
				// Created on first use and then reused.
				if (editor.completionPanel == null) {
					editor.completionPanel = new CompletionPanel(editor, editor.editView, editor.resourceTable);
				}
				
				CompletionPanel panel = editor.completionPanel;
				editView.selectRange(startPos, endPos);
				panel.title = title;
				panel.showing = true;
				panel.start = startPos;
				panel.end = endPos;
				panel.styleReference = isStyleRef;
				panel.attrInfo = attrInfo;
				panel.valuesButton.setEnabled(attrInfo != null);
				((TextView) panel.panelView.findViewById(R.id.completion_title)).setText(title);
				// The watcher is paused so that filling in the current value does not count as
				// typing.
				panel.input.textWatchEnabled = false;
				panel.input.setText(text);
				panel.input.textWatchEnabled = true;
				panel.input.setSelection(0, panel.input.length());
				panel.overlay.setVisibility(View.VISIBLE);
				panel.overlay.setClickable(true);
				panel.overlay.setAlpha(0.0f);
				// The panel starts one height above its place and slides down while the overlay
				// fades in, both over 300 ms.
				panel.panelView.setTranslationY(-panel.panelView.getHeight());
				
				ObjectAnimator animAlpha = ObjectAnimator.ofFloat(panel.overlay, "alpha", new float[]{0.0f, 1.0f});
				ObjectAnimator animTransY = ObjectAnimator.ofFloat(panel.panelView, "translationY", 
					new float[]{-panel.panelView.getHeight(), 0.0f});
				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet.setDuration(300L).playTogether(animAlpha, animTransY);
				animatorSet.start();
				panel.input.requestFocus();
			}
		} else {
			editView.handleMenuItem(menuItemId);
		}
	}

	private void showMultiChoiceDialog(final AttrInfo info, String currentValue, String title, final int startPos, final int endPos) {
		editView.selectRange(startPos, endPos);
		
		// A value of "top|left" checks the entries named top and left; parts that match no entry
		// name are ignored.
		final List<String> chosenItems = Arrays.asList(currentValue.split("\\|"));
		// The same array goes to both listeners, so toggles made in the dialog are what the
		// confirm listener reads.
		final boolean[] checkedState = new boolean[info.values.length];
		
		CharSequence[] itemNames = new CharSequence[info.values.length];
		
		for (int i = 0; i < info.values.length; ++i) {
			itemNames[i] = info.values[i].name;
			if (chosenItems.contains(itemNames[i].toString())) {
				checkedState[i] = true;
			}
		}
		
		final DialogBuilder dialog = new DialogBuilder(editor);
		dialog.setTitle(title)
			.setMultiChoiceItems(itemNames, checkedState, new FlagCheckListener(checkedState))
			.setPositiveButton(R.string.ok, new FlagConfirmListener(this, checkedState, info, startPos, endPos))
			.setNegativeButton(R.string.cancel, null)
			.show();
	}

	private void showSingleChoiceDialog(AttrInfo attrInfo, String currentValue, String title, final int startPos, final int endPos) {
		editView.selectRange(startPos, endPos);
		
		// Reset to -1 so nothing is checked unless the current value matches; if names repeat, the
		// last match wins.
		selectedIndex = -1;
		final CharSequence[] items = new CharSequence[attrInfo.values.length];
		
		for (int i = 0; i < attrInfo.values.length; ++i) {
			items[i] = attrInfo.values[i].name;
			if (items[i].equals(currentValue)) {
				selectedIndex = i;
			}
		}
		
		DialogBuilder dialog = new DialogBuilder(editor);
		dialog.setTitle(title)
			.setSingleChoiceItems(items, selectedIndex, new EnumSelectListener(this))
			.setPositiveButton(R.string.ok, new EnumConfirmListener(this, startPos, endPos, items))
			.setNegativeButton(R.string.cancel, null)
			.show();
	}
}
