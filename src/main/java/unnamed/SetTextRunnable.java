/*
 * Sets a ProgressHolder's title view to the fixed signing string each time it runs.
 */
package unnamed;

public final class SetTextRunnable implements Runnable {
    private final int textResId;
    private final ProgressHolder target;

    public SetTextRunnable(ProgressHolder holder) {
        target = holder;
        textResId = R.string.signing;
    }

    @Override
    public final void run() {
        target.titleView.setText(textResId);
    }
}
