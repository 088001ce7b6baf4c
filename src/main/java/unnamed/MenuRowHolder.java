/*
 * Handles taps on a command row of the DEX++ explorer tree, acting on the folder stack held by the
 * explorer adapter. The row's menuType picks the action: search dialogs open on the editor,
 * picking an earlier result trims the stack and rebuilds the list, and going back passes to the
 * editor.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Stack;

/**
 * A command row of the DEX++ tree. menuType: 0 search the project, 1 search the files listed,
 * 2 pick one of the earlier results, 3 go back.
 */
final class MenuRowHolder extends TreeViewHolder implements View.OnClickListener {
	final ImageView iconView;
	final TextView labelView;
	int menuType;

	MenuRowHolder(View root, ExplorerHost owner) {
		super(root, owner);
		AppSettings.applyStyle(root);
		root.setOnClickListener(this);
		iconView = (ImageView) root.findViewById(R.id.entry_icon);
		labelView = (TextView) root.findViewById(R.id.primary_text);
	}

	@Override
	public void onClick(View v) {
		final ExplorerAdapter explorer = adapter.adapter;
		final Stack<FolderEntry> stack = explorer.folderStack;
		switch (menuType) {
			case 0:
				new DexSearchDialog(adapter.editor).show();
				break;
			case 1:
				// The search is held to the top folder of the stack; disabling the path field and
				// the subfolder box keeps the user from widening it.
				FolderEntry entry = stack.peek();
				DexSearchDialog dialog = new DexSearchDialog(adapter.editor, entry.path);
				dialog.pathLocked = true;
				dialog.selectedPath = entry.path;
				dialog.includedPaths = new HashSet<>(entry.childDirs);
				dialog.pathInput.setEnabled(false);
				dialog.subDirCheck.setEnabled(false);
				dialog.show();
				break;
			case 2:
				// Each label is a folder's name and its child count, such as "res (3)", and the
				// list index equals the stack position.
				CharSequence[] names = new CharSequence[stack.size()];
				for (int i = 0; i < names.length; i++) {
					names[i] = stack.get(i).name + " (" + stack.get(i).childDirs.size() + ")";
				}
				new DialogBuilder(adapter.editor).setTitle(R.string.explorer_menu).setItems(names, (d, which) -> {
					// Keeping which + 1 entries drops every folder above the chosen one, so
					// choosing index 0 of three leaves one; the stack is saved before the list is
					// rebuilt from it.
					stack.setSize(which + 1);
					explorer.saveStack();
					explorer.rebuildItems();
				}).show();
				break;
			case 3:
				adapter.editor.onBackPressed();
				break;
		}
	}
}
