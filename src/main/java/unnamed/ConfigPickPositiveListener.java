package unnamed;

import android.content.DialogInterface;

import bin.mt.arsc.ArscEditor;

/**
 * Copies into the current group every entry that it lacks and another group of the type has,
 * taking each from the first group that has it.
 */
final class ConfigPickPositiveListener implements DialogInterface.OnClickListener {
	private final ArscEditor editor;

	ConfigPickPositiveListener(ArscEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ConfigGroup current = editor.currentGroup;
		for (ConfigGroup group : editor.currentType.getConfigSets()) {
			if (group == current) continue;
			for (ConfigItem entry : group.getEntries()) {
				if (current.get(entry.getId()) == null) {
					current.getOrCreate(entry.getId()).add(entry);
					editor.modified = true;
				}
			}
		}
		editor.adapter.notifyDataSetChanged();
	}
}
