/*
 * Row for a folder in the file tree; a click toggles it between expanded and collapsed. Expanding
 * lists the folder through the top of the explorer's folder stack, adds one child node per
 * subfolder and file at the next depth, inserts them after the row and notifies the adapter.
 * Collapsing removes the visible descendants and reports the removal. In both cases the icon
 * rotates between 90 and 135 degrees over 100 ms.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class DirectoryViewHolder extends TreeViewHolder implements View.OnClickListener {

    View expandIcon;
    TextView titleView;

    public DirectoryViewHolder(View root, ExplorerHost adapter, Bitmap folderIcon) {
        super(root, adapter);
        AppSettings.applyStyle(root);
        root.setOnClickListener(this);
        expandIcon = root.findViewById(R.id.expand_icon);
        ((ImageView) expandIcon).getDrawable().setColorFilter(ThemeHelper.createFilter(ThemeHelper.bgColor));
        titleView = (TextView) root.findViewById(R.id.primary_text);
        ((ImageView) root.findViewById(R.id.entry_icon)).setImageBitmap(folderIcon);
    }

    @Override
    public void onClick(View v) {
        if (item.expanded) {
            // Collapse: drop the visible descendants from the list
            ItemList items = adapter.items;
            TreeNode dir = item;
            // A node not found in the list is left unchanged, though the icon still animates.
            int index = items.indexOf(dir);
            if (index != -1) {
                int start = index + 1;
                int count = items.countVisible(dir);
                if (count > 0) {
                    // With index 3 and two visible descendants, list entries 4 and 5 are removed.
                    // When roots exist, the reported position shifts by headerCount() plus one, so
                    // with one header start becomes 6 and the removal of 2 items is reported from
                    // position 7.
                    items.removeRange(start, start + count);
                    if (!items.roots.isEmpty()) {
                        start += items.headerCount() + 1;
                    }
                    items.removeItems(start + 1, count);
                }
            }
            ObjectAnimator.ofFloat(expandIcon, "rotation", new float[]{135.0f, 90.0f}).setDuration(100L).start();
        } else {
            // Expand: list folders first, then files
            ItemList items2 = adapter.items;
            TreeNode dir2 = item;
            int index2 = items2.indexOf(dir2);
            if (index2 != -1) {
                int i = index2 + 1;
                dir2.expanded = true;
                String dirPath = dir2.path;
                FolderContents listing = items2.explorer.folderStack.peek().listContents(dirPath);
                List<TreeNode> ls = dir2.children;
                int childDepth = dir2.depth + 1;
                for (String dirName : listing.dirs) {
                    // Folder paths end in "/", so a child's path is built by appending its name.
                    // For example, "res/" plus "a.xml" gives "res/a.xml".
                    ls.add(new TreeNode(dirName, dirPath + dirName + "/", false, childDepth, dir2));
                }
                for (String fileName : listing.files) {
                    ls.add(new TreeNode(fileName, dirPath + fileName, true, childDepth, dir2));
                }
                // The new nodes go right after the folder row: subfolders first, then files, each
                // in listing order.
                items2.addAll(i, ls);
                if (!items2.roots.isEmpty()) {
                    i += items2.headerCount() + 1;
                }
                items2.insertItems(i + 1, ls.size());
            }
            ObjectAnimator.ofFloat(expandIcon, "rotation", new float[]{90.0f, 135.0f}).setDuration(100L).start();
        }
    }
}
