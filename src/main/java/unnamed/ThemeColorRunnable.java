package unnamed;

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
        int highlightColor = ThemeHelper.resolveAttrData(2130968674, manager.contextHelper.main.getTheme());
        manager.leftHighlight.setColor(highlightColor);
        manager.rightHighlight.setColor(highlightColor);
    }
}
