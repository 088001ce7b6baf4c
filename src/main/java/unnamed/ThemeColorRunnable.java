/*
 * Reads the pane highlight color and the primary color from Main's current theme, then applies
 * them to both pane highlights and to the action bar tint, so running it again after a theme
 * change refreshes all three.
 */
package unnamed;

import bin.mt.mpro.R;

public final class ThemeColorRunnable implements Runnable {
    private final DualPaneManager manager;

    public ThemeColorRunnable(DualPaneManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        int highlightColor = ThemeHelper.resolveAttrData(R.attr.mtPaneHighlightColor, manager.store.main.getTheme());
        manager.leftHighlight.setColor(highlightColor);
        manager.rightHighlight.setColor(highlightColor);
        manager.store.main.actionBarTint.setColor(ThemeHelper.resolveAttrData(R.attr.colorPrimary, manager.store.main.getTheme()));
    }
}
