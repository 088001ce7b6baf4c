package unnamed;

import bin.mt.mpro.R;

public final class ThemeColorRunnable implements Runnable {
    private final DualPaneManager host;

    public ThemeColorRunnable(DualPaneManager host) {
        this.host = host;
    }

    @Override
    public final void run() {
        DualPaneManager manager = this.host;
        // The color is resolved from the activity's current theme on each run and applied to both
        // panels.
        int highlightColor = ThemeHelper.resolveAttrData(R.attr.mtPaneHighlightColor, manager.store.main.getTheme());
        manager.leftHighlight.setColor(highlightColor);
        manager.rightHighlight.setColor(highlightColor);
        manager.store.main.actionBarTint.setColor(ThemeHelper.resolveAttrData(R.attr.colorPrimary, manager.store.main.getTheme()));
    }
}
