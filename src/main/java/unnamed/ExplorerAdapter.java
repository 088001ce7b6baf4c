/*
 * RecyclerView adapter that shows a stack of saved folder entries as a tree. The rows are, in
 * order: one list header, a menu block whose size menuCount works out, a folder header, and then
 * the flattened TreeNode list. getItemViewType and onBindViewHolder must map positions in the same
 * way. The stack is loaded from a search file in the editor's work directory when the adapter is
 * built, and saveStack writes it back. rebuildItems refills the tree from the top entry and
 * expands folders while the list is short.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bin.mt.dex.DexEditorPlus;
import bin.mt.mpro.App;

import java.io.File;
import java.io.IOException;
import java.util.Stack;

public final class ExplorerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The top entry is the folder whose contents the tree shows. The whole stack is saved and
     * loaded together.
     */
    public Stack<FolderEntry> folderStack = new Stack<>();
    /**
     * Kept in display order: each expanded folder is followed directly by its descendants.
     */
    ItemList<TreeNode> items = new ItemList<>(this);
    private ExplorerHost owner;
    private DexEditorPlus editor;
    /**
     * Binary file that holds the stack. loadStack ignores it if it is missing or its first int is
     * not the marker.
     */
    File searchFile;
    private int baseIndent;
    /**
     * indentWidth is multiplied by a node's depth. baseIndent is added only for file rows.
     */
    private int indentWidth;
    private Bitmap fileIcon;
    private Bitmap folderIcon;
    private Drawable folderDrawable;
    private Drawable backDrawable;
    private Drawable menuDrawable;

    /**
     * Reads icons and indents from the editor's explorer settings, then loads the saved stack and
     * builds the tree. This means the first getItemCount already sees the saved stack.
     */
    public ExplorerAdapter(ExplorerHost owner) {
        this.owner = owner;
        editor = owner.editor;
        searchFile = new File(editor.fileSystem.workDir, "search");
        ExplorerSettings settings = editor.explorerSettings;
        fileIcon = settings.fileIconBitmap;
        folderIcon = settings.folderIconBitmap;
        indentWidth = settings.indentWidth;
        baseIndent = settings.baseIndent;
        folderDrawable = ThemeHelper.tintIcon03;
        backDrawable = ThemeHelper.tintIcon22;
        menuDrawable = App.instance.loadDrawable(R.drawable.ic_explorer_menu);
        // SRC_IN keeps the icon's shape and replaces its colour with the theme's filter colour.
        menuDrawable.setColorFilter(new PorterDuffColorFilter(ThemeHelper.filterColor, PorterDuff.Mode.SRC_IN));
        loadStack();
        rebuildItems();
    }

    /**
     * Works depth first. Each directory is added and, while the flat list holds fewer than 100
     * rows, expanded at once by recursing with depth + 1 before the next sibling. Files follow the
     * directories at the same level. Directory paths end in '/': for example, basePath "" and dir
     * "a" give "a/", and a file "b" inside it gets "a/b".
     */
    private void addEntries(FolderEntry folder, String basePath, int depth, TreeNode parentNode) {
        FolderContents contents = folder.listContents(basePath);
        for (String d : contents.dirs) {
            TreeNode node = new TreeNode(d, basePath + d + "/", false, depth, parentNode);
            items.add(node);
            // Root-level nodes have no parent. Only nested nodes are linked into children, which
            // is what countExpanded walks.
            if (parentNode != null) {
                parentNode.children.add(node);
            }
            // The size is checked after the node is added. Once the list reaches 100 rows, later
            // directories are still listed but stay collapsed, with no children loaded. The cap is
            // soft, because files are added without a check and one expansion can add many rows.
            if (items.size() < 100) {
                node.expanded = true;
                addEntries(folder, node.path, depth + 1, node);
            }
        }
        for (String f : contents.files) {
            TreeNode node = new TreeNode(f, basePath + f, true, depth, parentNode);
            items.add(node);
            if (parentNode != null) {
                parentNode.children.add(node);
            }
        }
    }

    /**
     * Clears the stack first, so a missing file or a wrong marker leaves an empty stack. An
     * IOException partway through keeps the entries read up to that point.
     */
    private void loadStack() {
        folderStack.clear();
        if (!searchFile.exists()) return;
        try {
            // Lets the IOException handler below compile
            if (false) {
                throw (IOException) null;
            }
            // The layout is the marker int, the entry count, and then the entries. Each entry is
            // read by the FolderEntry constructor from the same reader.
            ByteArraySink reader = new ByteArraySink(FileDeleter.readBytes(searchFile));
            int magic = reader.readInt();
            if (magic != -2021510031) return;
            int count = reader.readInt();
            for (int i = 0; i < count; i++) {
                folderStack.push(new FolderEntry(reader));
            }
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Counts the menu rows. With an empty stack the count is 1. Otherwise packages and back are
     * always counted, folders when the tree has items, and menu when the stack holds at least two
     * entries, which gives 2 to 4. For example, a stack of 2 and a non-empty tree give 4.
     */
    final int menuCount() {
        if (folderStack.isEmpty()) return 1;
        int count = 1;
        if (!items.isEmpty()) count++;
        if (folderStack.size() >= 2) count++;
        count++;
        return count;
    }

    /**
     * Maps positions to types: 3 for headers, 2 for menu rows, 0 for files and 1 for folders, the
     * same codes onCreateViewHolder inflates. For example, with menuCount 3, position 4 is the
     * folder header and position 5 is items.get(0).
     */
    @Override
    public final int getItemViewType(int position) {
        // position 0 = list header
        if (position == 0) return 3;
        int index = position - 1;
        int menuCount = menuCount();
        if (index < menuCount) return 2;
        index -= menuCount;
        // index 0 = header with the current folder
        if (index == 0) return 3;
        if (items.get(index - 1).isFile) return 0;
        return 1;
    }

    /**
     * Writes the marker and the entry count. Then, for each entry, it writes the name, the path,
     * the child-dir count and the child-dir strings, starting from the bottom of the stack as
     * Stack iterates. loadStack pushes entries back in file order, so the top entry stays on top.
     */
    public final void saveStack() {
        ByteWriter writer = new ByteWriter();
        // file format marker
        writer.writeInt(-2021510031);
        writer.writeInt(folderStack.size());
        for (FolderEntry entry : folderStack) {
            writer.writeString(entry.name);
            writer.writeString(entry.path);
            writer.writeInt(entry.childDirs.size());
            for (String location : entry.childDirs) {
                writer.writeString(location);
            }
        }
        FileDeleter.write(searchFile, writer.toByteArray());
    }

    @Override
    public final int getItemCount() {
        // With an empty stack only the list header and the single menu row remain. Otherwise there
        // are two fixed headers plus the menu block and the tree.
        if (folderStack.isEmpty()) return 2;
        return 2 + menuCount() + items.size();
    }

    /**
     * Collapses node and returns how many rows sit under it. It recurses into expanded child
     * folders and clears each children list along the way. For example, a folder holding one file
     * and an expanded subfolder with two files returns 4.
     */
    final int countExpanded(TreeNode node) {
        int count = 0;
        if (node.children.size() > 0) {
            for (TreeNode child : node.children) {
                count++;
                if (!child.isFile && child.expanded) {
                    count += countExpanded(child);
                }
            }
            node.children.clear();
        }
        node.expanded = false;
        return count;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // viewType uses the codes from getItemViewType. Any other value yields null.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(editor).inflate(R.layout.explorer_file_row, parent, false);
                return new FileViewHolder(view, owner, fileIcon);
            case 1:
                view = LayoutInflater.from(editor).inflate(R.layout.explorer_folder_row, parent, false);
                return new DirectoryViewHolder(view, owner, folderIcon);
            case 2:
                view = LayoutInflater.from(editor).inflate(R.layout.explorer_menu_row, parent, false);
                return new MenuRowHolder(view, owner);
            case 3:
                view = LayoutInflater.from(editor).inflate(R.layout.explorer_header_row, parent, false);
                return new HeaderRowHolder(view, owner);
            default:
                return null;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is cast to TreeViewHolder before its type is checked, so all four holder
        // classes have to be of that type.
        TreeViewHolder row = (TreeViewHolder) holder;

        // List header
        if (position == 0) {
            HeaderRowHolder headerHolder = (HeaderRowHolder) row;
            headerHolder.titleView.setText(R.string.btn_more);
            return;
        }

        int index = position - 1;
        int menuCount = menuCount();

        // Menu rows
        if (index < menuCount) {
            MenuRowHolder menuRow = (MenuRowHolder) row;
            // Filled in the same order menuCount counts, so the index inside the menu block picks
            // the type. With an empty stack the array stays all zero, and the single row becomes
            // the packages entry.
            int[] menuTypes = new int[4];
            if (!folderStack.isEmpty()) {
                int idx = 0;
                menuTypes[idx++] = 0;
                if (!items.isEmpty()) {
                    menuTypes[idx++] = 1;
                }
                if (folderStack.size() >= 2) {
                    menuTypes[idx++] = 2;
                }
                menuTypes[idx++] = 3;
            }
            // Stays within the four-slot array. An index outside it maps to -1, and the switch
            // then throws.
            int menuType = (index >= 0 && index <= 3) ? menuTypes[index] : -1;
            menuRow.menuType = menuType;
            switch (menuType) {
                case 0:
                    menuRow.iconView.setImageDrawable(folderDrawable);
                    menuRow.labelView.setText(R.string.explorer_packages);
                    break;
                case 1:
                    menuRow.iconView.setImageDrawable(folderDrawable);
                    menuRow.labelView.setText(R.string.explorer_folders);
                    break;
                case 2:
                    menuRow.iconView.setImageDrawable(menuDrawable);
                    menuRow.labelView.setText(R.string.explorer_menu);
                    break;
                case 3:
                    menuRow.iconView.setImageDrawable(backDrawable);
                    menuRow.labelView.setText(R.string.explorer_back);
                    break;
                default:
                    throw new RuntimeException("MenuType = " + menuType);
            }
            return;
        }

        // Header with the current folder's entry count and path
        index -= menuCount;
        if (index == 0) {
            HeaderRowHolder headerHolder = (HeaderRowHolder) row;
            // This row exists only when the stack is non-empty, because getItemCount stops at 2
            // otherwise. So peek has an entry.
            FolderEntry currentEntry = folderStack.peek();
            String pathInfo = headerHolder.itemView.getContext().getString(R.string.explorer_folder_count,
                    currentEntry.childDirs.size()) + " - " + currentEntry.path;
            headerHolder.titleView.setText(pathInfo);
            return;
        }

        // Tree nodes (files and folders)
        TreeNode node = items.get(index - 1);
        row.bind(node);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) row.itemView.getLayoutParams();

        if (node.isFile) {
            // Files get the extra baseIndent. For example, indentWidth 20, depth 2 and baseIndent
            // 8 give 48, against 40 for a folder at the same depth.
            params.leftMargin = indentWidth * node.depth + baseIndent;
            FileViewHolder fileRow = (FileViewHolder) row;
            fileRow.titleView.setText(node.name);
            Paint paint = fileRow.titleView.getPaint();
            int flags = paint.getFlags();
            // Files no longer in the editor's file system are struck through and drawn in the
            // primary colour. The flag is cleared in the other case because holders are reused for
            // other nodes.
            if (editor.fileSystem.exists(node.path)) {
                flags &= ~Paint.STRIKE_THRU_TEXT_FLAG;
                fileRow.titleView.setTextColor(ThemeHelper.bgColor);
            } else {
                flags |= Paint.STRIKE_THRU_TEXT_FLAG;
                fileRow.titleView.setTextColor(ThemeHelper.primaryColor);
            }
            paint.setFlags(flags);
        } else {
            params.leftMargin = indentWidth * node.depth;
            DirectoryViewHolder folderRow = (DirectoryViewHolder) row;
            folderRow.titleView.setText(node.name);
            // 135 degrees marks an expanded folder and 90 degrees a collapsed one.
            float rotation = node.expanded ? 135.0F : 90.0F;
            ViewAnimator.rotate(folderRow.expandIcon, rotation);
        }
        // Setting the params again applies the new left margin.
        row.itemView.setLayoutParams(params);
    }

    /**
     * Drops the whole tree and lists the top entry again from the root path at depth 0, then
     * redraws every row. An empty stack leaves only the fixed rows.
     */
    public final void rebuildItems() {
        items.clear();
        if (!folderStack.isEmpty()) {
            FolderEntry entry = folderStack.peek();
            addEntries(entry, "", 0, null);
        }
        notifyDataSetChanged();
    }
}
