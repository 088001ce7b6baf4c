/*
 * Builds a rename preview from a template and an optional search-and-replace, both read from the
 * owner's edit dialog. It computes a new name for every entry and checks each pair against the
 * names already in the folder. It then shows the pairs in green or red. Only a batch with no
 * rejected pair gets a start button, which hands both arrays to StartRenameListener.
 */
package unnamed;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class RenamePreviewDialog extends EditDialogBase {
	final FileActionHandler owner;
	final List entries;
	final String pattern;
	
	RenamePreviewDialog(FileActionHandler owner, ContextHelper helper,
			List entries, String pattern) {
		super(helper);
		this.owner = owner;
		this.entries = entries;
		this.pattern = pattern;
	}
	
	@Override
	public final void onConfirm() {
		// The default template with no search text would rename nothing, so the dialog just
		// closes.
		if (owner.editDialog.getNameText().equals("{P}{S}") && owner.editDialog.getExtText().length() == 0) {
			dialog.dismiss();
			return;
		}
		
		String template = owner.editDialog.getNameText();
		String search = owner.editDialog.getExtText();
		String replace = owner.editDialog.getFolderText();
		// The extension field serves as the search text and the folder field as its replacement.
		// Replacement is active only when the search text is non-empty.
		boolean replaceEnabled = search.length() > 0;
		
		PairMap renames = new PairMap(entries.size());
		String[] oldNames = new String[entries.size()];
		String[] newNames = new String[entries.size()];
		// {P} = name without extension, {S} = extension, {O} = 1-based index, {Z} = 0-based index
		for(int i = 0; i < oldNames.length; i++) {
			oldNames[i] = ((CopyItem) entries.get(i)).name;
			String fileName = oldNames[i];
			// The name splits at its last dot. For example, "photo.jpg" with template "{P}_{O}{S}"
			// at index 0 becomes "photo_1.jpg". A name with no dot gives {P} the whole name and
			// {S} an empty string.
			int idx = fileName.lastIndexOf('.');
			if(idx != -1) {
				String temp = template;
				if(temp.contains("{P}"))
					temp = temp.replace("{P}", fileName.substring(0, idx));
				if(temp.contains("{S}"))
					temp = temp.replace("{S}", fileName.substring(idx, fileName.length()));
				newNames[i] = temp;
			} else {
				String temp = template;
				if(temp.contains("{P}"))
					temp = temp.replace("{P}", fileName);
				if(temp.contains("{S}"))
					temp = temp.replace("{S}", "");
				newNames[i] = temp;
			}
			if(newNames[i].contains("{O}"))
				newNames[i] = newNames[i].replace("{O}", String.valueOf(i + 1));
			if(newNames[i].contains("{Z}"))
				newNames[i] = newNames[i].replace("{Z}", String.valueOf(i));
			// Literal replacement runs after all placeholders are filled, so it also acts on
			// inserted index digits.
			if(replaceEnabled)
				newNames[i] = newNames[i].replace(search, replace);
		}
		
		// Seeds the checker with every name currently in the folder, not just the selected ones.
		CopyItem[] files = owner.fragment.entries;
		for(CopyItem file: files) {
			renames.add(file.name);
		}
		
		ArrayList items = new ArrayList(oldNames.length);
		boolean isFailed = false;
		for (int i = 0; i < oldNames.length; i++) {
			boolean result = renames.isValid(oldNames[i], newNames[i]);
			// One rejected pair marks the whole batch failed, yet every pair is still listed.
			if(!result) isFailed = true;
			// Names are HTML-escaped before they go into the colored markup.
			String text = (result ? "<font color=\"#11aa11\">" : "<font color=\"#bb1111\">")
					+ TextUtils.htmlEncode(oldNames[i]) + "</font> > " + (result ? "<font color=\"#11aa11\">" : "<font color=\"#bb1111\">")
					+ TextUtils.htmlEncode(newNames[i]) + "</font>";
			items.add(Html.fromHtml(text));
		}
		
		View view = owner.fragment.contextHelper.inflate(R.layout.dlg_msg_lists);
		((TextView) view.findViewById(R.id.message)).setText(R.string.preview);
		ListView listView = (ListView) view.findViewById(R.id.list);
		ListViewUtils.applyStyle(listView);
		listView.setAdapter(new ArrayAdapter(owner.fragment.contextHelper.main, 
				R.layout.listitem_message, items));
		DialogBuilder builder = owner.fragment.contextHelper.newDialogBuilder()
				.setView(view);
		if(isFailed) {
			((TextView) view.findViewById(R.id.message))
				.setText(R.string.text_duplicated_files);
			builder.setPositiveButton(R.string.ok, null);
		} else {
			builder.setPositiveButton(R.string.step_start, new StartRenameListener(this, oldNames, newNames, pattern))
				.setNegativeButton(R.string.cancel, null);
		}
		builder.show();
	}
}
