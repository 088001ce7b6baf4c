/*
 * One object acts as cancel listener, button listener and Runnable for the comparison screen, and
 * the mode field chooses what run does. Mode 0 shows an error dialog with title as its message,
 * and mode 2 asks whether to compare large input. Mode 3 runs the differ on a background thread,
 * then switches itself to mode 1 and reposts itself on the UI thread. Mode 1 then renders the
 * result as HTML into the WebView. The lines list is shared by the diff step and the render step,
 * so the same instance has to carry it through both.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.WebView;

import bin.mt.mpro.TextComparator;

import java.util.LinkedList;

public final class DiffDialogTask implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, Runnable {
    final TextComparator comparator;
    /**
     * Message text for the error dialog in mode 0; the list constructors leave it null.
     */
    String title;
    /**
     * Selects the branch in run: 0 error, 1 render, 2 large-input prompt, 3 diff; any other value
     * makes run return without doing anything.
     */
    int mode;
    /**
     * Input to the differ in mode 3 and to DiffResult in mode 1; only the list constructors set
     * it.
     */
    LinkedList<DiffSource> lines;

    /**
     * Error-mode constructor: mode 0 makes the first run show title in an error dialog.
     */
    private DiffDialogTask(TextComparator textComparator, String title) {
        this.comparator = textComparator;
        this.title = title;
        this.mode = 0;
    }

    // The byte parameter only tells this accessible constructor apart from the private one
    public DiffDialogTask(TextComparator textComparator, String title, byte b) {
        this(textComparator, title);
    }

    /**
     * The raw LinkedList is stored unchecked into the typed lines field, and i sets the branch the
     * first run takes.
     */
    private DiffDialogTask(TextComparator textComparator, LinkedList linkedList, int i) {
        this.comparator = textComparator;
        this.lines = linkedList;
        this.mode = i;
    }

    // The byte parameter only tells this accessible constructor apart from the private one
    public DiffDialogTask(TextComparator textComparator, LinkedList linkedList, int i, byte b) {
        this(textComparator, linkedList, i);
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Cancelling the dialog closes the whole comparison screen, not just the dialog.
        this.comparator.finish();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The positive button closes the screen. Any other button starts the diff.
        if (i == DialogInterface.BUTTON_POSITIVE) {
            this.comparator.finish();
        } else {
            // Mode must be set before the thread starts, because the new thread's run reads it and
            // has to take the diff branch.
            this.mode = 3;
            new Thread(this).start();
        }
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The progress dialog is dismissed before the error dialog appears; that dialog's
                // cancel goes to the comparator itself, not to this task.
                TextComparator.getProgress(this.comparator).dismiss();
                new DialogBuilder(this.comparator).setTitle(R.string.error_title).setMessage(this.title).setPositiveButton(R.string.close, null).setOnCancelListener(this.comparator).show();
                return;
            case 1:
                WebView webView = TextComparator.getWebView(this.comparator);
                // Built from lines and the static TextComparator.options; its lines and
                // hasDifferences fields drive all the HTML below.
                DiffResult diffResult = new DiffResult(this.lines, TextComparator.options);
                // fileName and inlineMode are static state on TextComparator, read once here;
                // fileName is cleared after rendering.
                String fileName = TextComparator.fileName;
                boolean inline = TextComparator.inlineMode;
                // The stylesheet is chosen by ThemeHelper.darkTheme at render time; both sheets
                // style the same class names, so the rows below work under either.
                String css = ThemeHelper.darkTheme ? "html {    font-size: 14px;    -webkit-text-size-adjust: 100%;    text-size-adjust: 100%;    color: #ccc;    background-color: #333}body {    width: 100%;    padding: 0;    margin: 0;    font-family: Menlo,monospace}.diff-view {    margin-bottom: 15px}.diff-view .header {    border-bottom: 1px solid #555;    padding: 10px;    font-size: 12px;    background-color: #4a5055}.diff-view .file-code {    width: 100%;    border-spacing: 0;    border-collapse: separate;    background-color: #333}.diff-view .blob-num {    width: 1%;    padding: 0 3px;    font-size: 12px;    line-height: 18px;    color: rgba(255,255,255,0.4);    background-color: #3a3a3a;    text-align: right;    white-space: nowrap;    vertical-align: top}.diff-view .blob-num::before {    content: attr(data-line-number)}.diff-view .blob-num-hunk {    background-color: #3e4545}.diff-view .blob-num-addition {    background-color: #325332}.diff-view .blob-num-deletion {    background-color: #603030}.diff-view .blob-code {    padding-left: 3px;    padding-right: 10px;    font-size: 12px;    color: #ddde;    white-space: pre}.diff-view .e {    padding-right: 0px;}.diff-view .blob-code-hunk {    color: rgba(255,255,255,0.45);    background-color: #373e3e}.diff-view .blob-code-addition {    background-color: #334533}.diff-view .blob-code-addition .x {    background-color: #406a40}.diff-view .blob-code-deletion {    background-color: #503333}.diff-view .blob-code-deletion .x {    background-color: #783535}" : "html {    font-size: 14px;    -webkit-text-size-adjust: 100%;    text-size-adjust: 100%;    background-color: #fefefe}body {    width: 100%;    padding: 0;    margin: 0;    font-family: Menlo,monospace}.diff-view {    margin-bottom: 15px}.diff-view .header {    border-bottom: 1px solid #d1d5da;    padding: 10px;    font-size: 12px;    color: #444d56}.diff-view .file-code {    width: 100%;    border-spacing: 0;    border-collapse: separate;    background-color: #fff}.diff-view .blob-num {    width: 1%;    padding: 0 3px;    font-size: 12px;    line-height: 18px;    color: rgba(27,31,35,0.3);    background-color: #f8f8f8;    text-align: right;    white-space: nowrap;    vertical-align: top}.diff-view .blob-num::before {    content: attr(data-line-number)}.diff-view .blob-num-hunk {    background-color: #efeafa}.diff-view .blob-num-addition {    background-color: #c7f9d2}.diff-view .blob-num-deletion {    background-color: #f9d6da}.diff-view .blob-code {    padding-left: 3px;    padding-right: 10px;    font-size: 12px;    color: #24292e;    white-space: pre}.diff-view .e {    padding-right: 0px;}.diff-view .blob-code-hunk {    color: rgba(24,28,32,0.4);    background-color: #f8f5ff}.diff-view .blob-code-addition {    background-color: #e6ffed}.diff-view .blob-code-addition .x {    background-color: #acf2bd}.diff-view .blob-code-deletion {    background-color: #ffeef0}.diff-view .blob-code-deletion .x {    background-color: #fdb8c0}";
                // Capacity is the fixed markup lengths plus the stylesheet plus about 250
                // characters per line, so the builder rarely grows; for 40 lines and a
                // 2000-character sheet that is 372 + 2000 + 10000 = 12372.
                StringBuilder sb = new StringBuilder(144 + css.length() + 146 + 35 + 11 + 36 + diffResult.lines.size() * 250);
                sb.append("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"initial-scale=1,minimum-scale=0.5,maximum-scale=1.2,width=device-width\"><style>");
                sb.append(css);
                sb.append("</style></head><body><div class=\"diff-view\"><table class=\"file-code file-diff tab-size\" data-tab-size=\"8\" cellpadding=\"0\" cellspacing=\"0\"><tbody>\n");
                if (fileName != null) {
                    // The & is replaced first so the entities added by the later replacements are
                    // not escaped again; spaces become &nbsp; so runs of them survive in the
                    // header cell.
                    String replace = fileName.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace(" ", "&nbsp;");
                    sb.append("<tr><td colspan=\"4\" class=\"header\">");
                    sb.append(replace);
                    sb.append("</td></tr>\n");
                }
                // In full mode every line still follows this header, and in inline mode only a
                // single ellipsis row does.
                if (!diffResult.hasDifferences) {
                    sb.append("<tr><td colspan=\"4\" class=\"header\">No differences</td></tr>\n");
                }
                if (inline) {
                    if (diffResult.hasDifferences) {
                        // Show up to 10 unchanged lines around each change and collapse the rest
                        LinkedList linkedList = new LinkedList();
                        // Set to 1 once an ellipsis row has been written for the current run of
                        // unchanged lines, and reset when a change flushes that run.
                        int i = 0;
                        // Countdown of unchanged lines still to show after the most recent change.
                        int i2 = 0;
                        for (DiffLine diffLine : diffResult.lines) {
                            // A changed line first flushes the buffered unchanged lines, at most
                            // 10, as leading context, then restarts the trailing countdown at 10.
                            if (diffLine.type != DiffType.EQU) {
                                if (!linkedList.isEmpty()) {
                                    for (DiffLine pending : (LinkedList<DiffLine>) linkedList) {
                                        sb.append(pending.toHtml());
                                    }
                                    linkedList.clear();
                                    i = 0;
                                }
                                sb.append(diffLine.toHtml());
                                i2 = 10;
                            } else if (i2 > 0) {
                                i2--;
                                sb.append(diffLine.toHtml());
                            } else {
                                // Unchanged lines beyond the trailing context are buffered; once
                                // the buffer passes 10 the oldest is dropped, and one ellipsis row
                                // stands for everything dropped in this gap. Example: in a gap of
                                // 25 unchanged lines, 10 are shown after the first change and 15
                                // are buffered, 5 are dropped under one ellipsis, and the last 10
                                // are shown before the next change.
                                linkedList.addLast(diffLine);
                                if (linkedList.size() > 10) {
                                    linkedList.removeFirst();
                                    if (i == 0) {
                                        sb.append("<tr><td class=\"blob-num blob-num-hunk\" data-line-number=\"...\"></td><td class=\"blob-num blob-num-hunk\" data-line-number=\"...\"></td><td class=\"blob-code blob-code-inner blob-code-hunk\"></td><td class=\"blob-code blob-code-inner blob-code-hunk\">......</td></tr>\n");
                                        i = 1;
                                    }
                                }
                            }
                        }
                        // A buffered tail after the last change is never shown, so it gets an
                        // ellipsis unless one was already written for it; a tail of 3 such lines
                        // becomes a single ellipsis row.
                        if (i == 0 && !linkedList.isEmpty()) {
                            sb.append("<tr><td class=\"blob-num blob-num-hunk\" data-line-number=\"...\"></td><td class=\"blob-num blob-num-hunk\" data-line-number=\"...\"></td><td class=\"blob-code blob-code-inner blob-code-hunk\"></td><td class=\"blob-code blob-code-inner blob-code-hunk\">......</td></tr>\n");
                        }
                    } else {
                        // With no differences in inline mode, the whole text collapses to one
                        // ellipsis row under the no-differences header.
                        sb.append("<tr><td class=\"blob-num blob-num-hunk\" data-line-number=\"...\"></td><td class=\"blob-num blob-num-hunk\" data-line-number=\"...\"></td><td class=\"blob-code blob-code-inner blob-code-hunk\"></td><td class=\"blob-code blob-code-inner blob-code-hunk\">......</td></tr>\n");
                    }
                } else {
                    // Full mode writes every line from DiffResult with no collapsing.
                    for (DiffLine diffLine : diffResult.lines) {
                        sb.append(diffLine.toHtml());
                    }
                }
                // The page is loaded straight from the string with a null base URL; the utf-8
                // encoding matches the charset meta tag written at the top.
                webView.loadDataWithBaseURL(null, sb.append("</tbody></table></div></body></html>").toString(), "text/html", "utf-8", "");
                // Cleared so that a later comparison shows no file-name header unless it sets a
                // name again.
                TextComparator.fileName = null;
                // The progress dialog is dismissed only after the page has been handed to the
                // WebView.
                TextComparator.getProgress(this.comparator).dismiss();
                return;
            case 2:
                // This instance is both button and cancel listener: the cancel button and a dialog
                // cancel both end in finish, while compare anyway reaches onClick's diff branch.
                new DialogBuilder(this.comparator).setTitle(R.string.compare_large_title).setMessage(R.string.compare_large_message).setPositiveButton(R.string.cancel, this).setNegativeButton(R.string.compare_anyway, this).setOnCancelListener(this).show();
                return;
            case 3:
                // Runs on the thread started in onClick. Switching to mode 1 before posting makes
                // the same instance render on the UI thread, where Android requires WebView calls.
                TextComparator.getDiffer(this.comparator).diff(this.lines);
                this.mode = 1;
                this.comparator.runOnUiThread(this);
                return;
            default:
                return;
        }
    }
}
