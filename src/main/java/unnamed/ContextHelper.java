/*
 * Wraps a Main activity and a DualPaneManager so other code can reach strings, layouts, toasts,
 * dialogs and task dispatch through one object. Most methods forward directly to Main. The task
 * methods forward to the manager or to its two file-list pages.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import bin.mt.mpro.Main;

public final class ContextHelper {
    public final Main main;
    public final DualPaneManager host;
    public final BillingResponse helper;

    public ContextHelper(Main main, DualPaneManager host) {
        this.main = main;
        this.host = host;
        // A BillingResponse is built and connected to Main when the helper is created, so each
        // ContextHelper owns its own connection.
        helper = new BillingResponse(main);
        helper.connect(main);
    }

    public final ProgressDialogHelper createMenuItem(int resId) {
        return new ProgressDialogHelper(this.main, resId);
    }

    public final void showNotice(String text) {
        this.main.showToast(text);
    }

    public final String getString(int resId) {
        return this.main.getString(resId);
    }

    public final String formatString(int resId, Object... args) {
        return this.main.getString(resId, args);
    }

    /**
     * Same result as formatString. Calls with no format arguments resolve to the one-argument
     * getString instead.
     */
    public final String getString(int resId, Object... args) {
        return formatString(resId, args);
    }

    public final DialogBuilder newDialogBuilder() {
        return new DialogBuilder(this.main);
    }

    public final View inflate(int layout) {
        return this.main.inflate(layout);
    }

    public final void showToast(int text) {
        this.main.showToast(text);
    }

    public final void showMessage(int text) {
        this.main.showMessage(text);
    }

    /**
     * Unlike showToast and showMessage(int), this resolves the resource to text first and passes
     * false as Main.showError's second argument.
     */
    public final void showError(int text) {
        this.main.showError(getString(text), false);
    }

    public final void runTasks(FileRecord... tasks) {
        this.host.runTasks(tasks);
    }

    /**
     * Sends the records to each of the two pages except the one passed as exclude, compared by
     * reference. Passing null updates both pages.
     */
    public final void dispatchTask(FileListFragment exclude, FileRecord... tasks) {
        if (exclude != host.firstPage) host.firstPage.update(tasks);
        if (exclude != host.secondPage) host.secondPage.update(tasks);
    }

    public final void showMessage(String text) {
        this.main.showMessage(text, false);
    }

    public final void reportError(Throwable error) {
        this.main.showError(error, false);
    }

    public final void selectPage(int index) {
        this.main.selectPage(index);
    }

    public final void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Any failure to start the view activity, such as no app handling the URI, is shown as an
        // error rather than thrown.
        try {
            this.main.startActivity(intent);
        } catch (Throwable error) {
            this.main.showError(error, false);
        }
    }
}
