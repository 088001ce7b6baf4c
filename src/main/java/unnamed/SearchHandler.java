/*
 * Handler that, on every message whatever its content, searches the comparison WebView for the
 * current text of the search input, with the wide viewport switched off during the search.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import bin.mt.mpro.TextComparator;

public final class SearchHandler extends Handler {
    final TextComparator comparator;

    public SearchHandler(TextComparator textComparator) {
        this.comparator = textComparator;
    }

    @Override
    public final void handleMessage(Message message) {
        // From API 16 the search is asynchronous, so the viewport stays narrow here until the find
        // listener reports results; below 16 findAll is synchronous, so the viewport is restored
        // right after it.
        if (Build.VERSION.SDK_INT >= 16) {
            TextComparator.getWebView(this.comparator).getSettings().setUseWideViewPort(false);
            TextComparator.getWebView(this.comparator).findAllAsync(TextComparator.getSearchViews(this.comparator).searchInput.getText().toString());
            return;
        }
        TextComparator.getWebView(this.comparator).getSettings().setUseWideViewPort(false);
        TextComparator.getWebView(this.comparator).findAll(TextComparator.getSearchViews(this.comparator).searchInput.getText().toString());
        TextComparator.getWebView(this.comparator).getSettings().setUseWideViewPort(true);
    }
}
