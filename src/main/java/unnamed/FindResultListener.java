/*
 * Find callback that turns the WebView's wide viewport back on whenever a find result arrives,
 * pairing with SearchHandler, which turns it off before findAllAsync; the match counts are
 * ignored.
 */
package unnamed;

import android.webkit.WebView;

import bin.mt.mpro.TextComparator;

public final class FindResultListener implements WebView.FindListener {
    private final TextComparator comparator;

    public FindResultListener(TextComparator textComparator) {
        this.comparator = textComparator;
    }

    @Override
    public final void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        this.comparator.webView.getSettings().setUseWideViewPort(true);
    }
}
