/*
 * Row for a file in the tree. A click extracts the file if it still exists in the editor's file
 * system, hands its content to ViewerLauncher, starts CodeEditor with the file's name and
 * extracted path, and marks the node as opened in the tree list. A long click asks the user to
 * confirm deletion. If extraction fails, the error is logged and shown and nothing is opened.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bin.mt.dex.CodeEditor;
import bin.mt.dex.DexEditorPlus;

final class FileViewHolder extends TreeViewHolder implements View.OnClickListener, View.OnLongClickListener {

    DexEditorPlus editor;
    TextView titleView;
    TextView pathView;

    FileViewHolder(View root, ExplorerHost adapter, Bitmap fileIcon) {
        super(root, adapter);
        editor = adapter.editor;
        AppSettings.applyStyle(root);
        root.setOnClickListener(this);
        root.setOnLongClickListener(this);
        titleView = (TextView) root.findViewById(R.id.primary_text);
        pathView = (TextView) root.findViewById(R.id.secondary_text);
        ((ImageView) root.findViewById(R.id.entry_icon)).setImageBitmap(fileIcon);
    }

    @Override
    public void onClick(View v) {
        // A path that no longer exists in the file system makes the click do nothing.
        if (editor.fileSystem.exists(item.path)) {
            DexEditorPlus editor = this.editor;
            TreeNode file = item;
            ExtractedFile fileEntry;
            try {
                fileEntry = editor.fileSystem.extract(file.path);
            } catch (Exception ex) {
                ErrorLogger.log(ex);
                editor.showError(ex, false);
                return;
            }
            ViewerLauncher.open("DEX++ code", fileEntry.content, DexEditorPlus.class);
            Intent intent = new Intent(editor, CodeEditor.class);
            intent.putExtra("title", file.name);
            intent.putExtra("file", fileEntry.file.getAbsolutePath());
            // Request code 1 identifies this result when CodeEditor returns to the editor
            // activity.
            editor.startActivityForResult(intent, 1);
            editor.treeAdapter.items.markOpened(file);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        DexEditorPlus editor = this.editor;
        new DialogBuilder(editor)
            .setTitle(R.string.delete_file_title)
            .setMessage(editor.getString(R.string.delete_confirm, item.name))
            .setPositiveButton(R.string.ok, new DeleteListener(this))
            .setNegativeButton(R.string.cancel, null)
            .show();
        // Returning true consumes the long press so the row's click handler does not also run.
        return true;
    }
}
