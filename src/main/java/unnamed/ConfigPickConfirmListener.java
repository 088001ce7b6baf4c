package unnamed;

import android.content.DialogInterface;

import bin.mt.arsc.ArscEditor;

import java.util.ArrayList;

/**
 * Copies the ticked entries of an unused-config group into the current group, then offers the
 * groups that still have entries to copy.
 */
final class ConfigPickConfirmListener implements DialogInterface.OnClickListener {
	private final ArscEditor editor;
	private final boolean[] selection;
	private final UnusedConfigGroup group;
	private final ArrayList<UnusedConfigGroup> groups;

	ConfigPickConfirmListener(ArscEditor editor, boolean[] selection, UnusedConfigGroup group, String[] names, ArrayList<UnusedConfigGroup> groups) {
		this.editor = editor;
		this.selection = selection;
		this.group = group;
		this.groups = groups;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ArrayList<ConfigItem> copied = new ArrayList<>();
		for (int i = 0; i < selection.length; i++) {
			if (selection[i]) {
				ConfigItem entry = group.entries.get(i);
				editor.currentGroup.getOrCreate(entry.getId()).add(entry);
				copied.add(entry);
			}
		}
		if (copied.isEmpty()) return;
		editor.modified = true;
		editor.adapter.notifyDataSetChanged();
		// An id copied from one group is no longer missing, whichever group offered it.
		ArrayList<UnusedConfigGroup> left = new ArrayList<>();
		for (UnusedConfigGroup g : groups) {
			for (int i = g.entries.size() - 1; i >= 0; i--) {
				if (editor.currentGroup.get(g.entries.get(i).getId()) != null) g.entries.remove(i);
			}
			if (g.entries.size() > 0) left.add(g);
		}
		if (left.size() > 0) {
			String[] names = new String[left.size()];
			for (int i = 0; i < names.length; i++) names[i] = left.get(i).toString();
			ConfigDialogs.showConfigPicker(editor, names, left);
		}
	}
}
