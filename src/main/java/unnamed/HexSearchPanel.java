/*
 * Drives the hex editor's search bar. Two HexInputWatcher instances turn the search and replace
 * fields into bytes, and the click handler runs find previous, find next, replace or replace all
 * on the editor's document. Finds wrap around the document, select the match and remember it, so a
 * later replace acts only while the selection is still exactly that match. Replace all adds one
 * undo record before its first change, then replaces matches from left to right.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import bin.mt.hex.HexEditView;
import bin.mt.hex.HexEditor;

public final class HexSearchPanel implements View.OnClickListener {
    public boolean panelVisible = false;
    public boolean optionsExpanded = false;
    /**
     * Direction of the last find. Replace repeats it after each replacement.
     */
    private boolean searchForward = true;
    /**
     * Together with matchStart and matchEnd (inclusive), describes the last successful find.
     */
    private boolean found = false;
    private int matchStart;
    private int matchEnd;
    /**
     * Created on the first miss and reused afterwards.
     */
    private LoadingDialog notFoundToast;

    private View optionsView;
    private View optionsToggle;

    public View searchBar;
    public View findNextButton;
    public View replaceAllButton;
    public HexEditor editor;
    public HexInputWatcher searchInput;
    public HexInputWatcher replaceInput;

    /**
     * Searches backwards from selectionStart − 1 when something is selected, or from
     * selectionStart otherwise. If nothing is found, it searches again from the document length,
     * wrapping to the end.
     */
    private void findPrevious() {
        searchForward = false;
        searchInput.refreshIfChanged();
        if (badInput(searchInput)) return;
        HexEditView hexEditor = editor.hexView;
        byte[] src = hexEditor.document.data;
        byte[] target = searchInput.bytes;
        int srcLength = hexEditor.document.length;
        int start = hexEditor.document.hasSelection ? hexEditor.document.selectionStart - 1 : hexEditor.document.selectionStart;
        int index = ByteSearch.lastIndexOf(start, src, srcLength, target);
        if (index == -1) index = ByteSearch.lastIndexOf(srcLength, src, srcLength, target);
        if (index == -1) {
            if (notFoundToast == null) {
                notFoundToast = LoadingDialog.makeText(hexEditor.getContext(), R.string.not_found, 0);
            }
            notFoundToast.show();
            found = false;
        } else {
            found = true;
            matchStart = index;
            // matchEnd is inclusive: a 4-byte match at 100 selects 100 to 103.
            matchEnd = index + target.length - 1;
            hexEditor.selectRange(matchStart, matchEnd);
        }
    }

    public HexSearchPanel(HexEditor hexEditor) {
        this.editor = hexEditor;
        searchBar = hexEditor.findViewById(R.id.hex_search_bar);

        optionsView = hexEditor.findViewById(R.id.options_row);

        hexEditor.findViewById(R.id.find_prev).setOnClickListener(this);
        hexEditor.findViewById(R.id.find_next).setOnClickListener(this);

        // Despite its name, this holds the replace button, whose id is R.id.replace.
        findNextButton = hexEditor.findViewById(R.id.replace);
        findNextButton.setOnClickListener(this);

        replaceAllButton = hexEditor.findViewById(R.id.replace_all);
        replaceAllButton.setOnClickListener(this);

        hexEditor.findViewById(R.id.search_close).setOnClickListener(this);

        optionsToggle = hexEditor.findViewById(R.id.options_toggle);
        optionsToggle.setOnClickListener(this);
        // The field is reassigned to the toggle's second child, the view that is rotated. The
        // click listener stays on the parent.
        optionsToggle = ((ViewGroup) optionsToggle).getChildAt(1);

        // Each watcher restores its own saved type and byte order and parses its field at once.
        searchInput = new HexInputWatcher(true,
                hexEditor.findViewById(R.id.hex_search_input),
                hexEditor.findViewById(R.id.hex_search_status),
                hexEditor.findViewById(R.id.hex_search_type),
                hexEditor.findViewById(R.id.hex_search_big_endian));
        replaceInput = new HexInputWatcher(false,
                hexEditor.findViewById(R.id.hex_replace_input),
                hexEditor.findViewById(R.id.hex_replace_status),
                hexEditor.findViewById(R.id.hex_replace_type),
                hexEditor.findViewById(R.id.hex_replace_big_endian));
    }

    private void findNext() {
        searchForward = true;
        searchInput.refreshIfChanged();
        if (badInput(searchInput)) return;
        HexEditView hexEditor = editor.hexView;
        byte[] src = hexEditor.document.data;
        byte[] target = searchInput.bytes;
        int srcLength = hexEditor.document.length;
        // Starts one past the selection end when something is selected, otherwise at
        // selectionStart. If nothing is found, it searches again from offset 0.
        int start = hexEditor.document.hasSelection ? hexEditor.document.selectionEnd + 1 : hexEditor.document.selectionStart;
        int index = ByteSearch.indexOf(start, src, srcLength, target);
        if (index == -1) index = ByteSearch.indexOf(0, src, srcLength, target);
        if (index == -1) {
            if (notFoundToast == null) {
                notFoundToast = LoadingDialog.makeText(hexEditor.getContext(), R.string.not_found, 0);
            }
            notFoundToast.show();
            found = false;
        } else {
            found = true;
            matchStart = index;
            matchEnd = index + target.length - 1;
            hexEditor.selectRange(matchStart, matchEnd);
        }
    }

    // An empty search or a malformed input shows its status message instead of its bytes.
    private boolean badInput(HexInputWatcher input) {
        // && binds tighter than ||, so any invalid field fails, but an empty field fails only in
        // search mode. An empty replace field passes with null bytes.
        if (input.invalid || input.empty && input.searchMode) {
            LoadingDialog.makeText(editor, input.status.getText(), 0).show();
            return true;
        }
        return false;
    }

    public final void hide() {
        if (!panelVisible) return;
        searchBar.setVisibility(View.GONE);
        panelVisible = false;
    }

    @Override
    public final void onClick(View view) {
        switch(view.getId()) {
            case R.id.replace:
                HexEditView hexEditor = editor.hexView;
                // Replaces only while the selection still equals the last match. Otherwise the
                // click just finds the next match in the current direction, so the first press
                // selects a match and the second replaces it.
                if (found && hexEditor.document.hasSelection && hexEditor.document.selectionStart == matchStart && hexEditor.document.selectionEnd == matchEnd) {
                    replaceInput.refreshIfChanged();
                    if (badInput(replaceInput)) break;
                    hexEditor.replaceSelection(replaceInput.bytes);
                    if (searchForward) findNext();
                    else findPrevious();
                } else {
                    if (searchForward) findNext();
                    else findPrevious();
                }
                break;
            case R.id.replace_all:
                searchInput.refreshIfChanged();
                replaceInput.refreshIfChanged();
                // Because of short-circuiting, only the first bad field's message is shown.
                if (badInput(searchInput) || badInput(replaceInput)) break;
                hexEditor = editor.hexView;
                HexBuffer document = hexEditor.buffer;
                byte[] src = document.data;
                byte[] target = searchInput.bytes;
                byte[] replacement = replaceInput.bytes;
                int targetLength = target.length;
                // A null replacement, from an empty replace field, counts as length 0 when
                // advancing past each replacement.
                int replacementLength = replacement == null ? 0 : replacement.length;
                // editing stays set for the whole loop and is cleared after it.
                document.editing = true;
                int index = ByteSearch.indexOf(0, src, document.length, target);
                int count = 0;
                int next = 0;
                // Each search resumes just after the inserted replacement, so inserted bytes are
                // not searched again. document.data is read again on each pass rather than using
                // src. For example, replacing AA with BB CC in AA AA finds 0, sets next to 2, then
                // finds the second AA at 2.
                for (; index != -1; index = ByteSearch.indexOf(next, document.data, document.length, target)) {
                    if (count == 0) {
                        // Before the first replacement, an undo record keeps the current selection state
                        EditHistory history = document.history;
                        int selectionStart = document.selectionStart;
                        int selectionEnd = document.selectionEnd;
                        int cursor = document.cursor;
                        boolean hasSelection = document.hasSelection;
                        boolean nibbleMode = document.nibbleMode;
                        EditRecord record = new EditRecord();
                        // Type 3 with empty data and marks. Its selection mode is 2 for a
                        // selection, 1 for nibble mode and 0 otherwise.
                        record.type = 3;
                        record.selectionStart = selectionStart;
                        record.selectionEnd = selectionEnd;
                        if (hasSelection) {
                            record.selectionMode = 2;
                        } else if (nibbleMode) {
                            record.selectionMode = 1;
                        } else {
                            record.selectionMode = 0;
                        }
                        record.cursorBefore = cursor;
                        record.cursorAfter = cursor;
                        record.oldData = EditHistory.EMPTY_DATA;
                        record.newData = EditHistory.EMPTY_DATA;
                        record.oldMarks = EditHistory.EMPTY_MARKS;
                        record.newMarks = EditHistory.EMPTY_MARKS;
                        history.records.add(record);
                        history.usedSize += record.size();
                        history.trim();
                    }
                    count++;
                    document.replace(replacement, index, index + targetLength);
                    next = index + replacementLength;
                }
                document.editing = false;
                // With no match, no undo record was added and the document is unchanged.
                if (count == 0) {
                    if (notFoundToast == null) {
                        notFoundToast = LoadingDialog.makeText(hexEditor.getContext(), R.string.not_found, 0);
                    }
                    notFoundToast.show();
                    break;
                }
                // The selection is cleared, and the cursor and scroll move to just after the last
                // replacement.
                hexEditor.clearSelection();
                hexEditor.document.setCursor(next);
                hexEditor.invalidate();
                hexEditor.scrollToOffset(next);
                document.notifyChanged();
                String message = hexEditor.getContext().getString(R.string.count_result, count);
                LoadingDialog.makeText(hexEditor.getContext(), message, 1).show();
                break;
            case R.id.search_close:
                hide();
                break;
            case R.id.find_prev:
                findPrevious();
                break;
            case R.id.find_next:
                findNext();
                break;
            case R.id.options_toggle:
                if (optionsExpanded) {
                    optionsExpanded = false;
                    optionsView.setVisibility(View.GONE);
                    optionsToggle.setRotationX(0);
                } else {
                    optionsExpanded = true;
                    optionsView.setVisibility(View.VISIBLE);
                    // A 180-degree turn about the X axis flips the arrow while the options row is
                    // shown.
                    optionsToggle.setRotationX(180);
                }
        }
    }
}
