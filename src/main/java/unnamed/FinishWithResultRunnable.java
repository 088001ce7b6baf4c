/*
 * Sets result code 16 on the TranslationMode activity and shows the updated message, and finishes
 * the activity only when finishAfter was true.
 */
package unnamed;

import bin.mt.apk.TranslationMode;

public final class FinishWithResultRunnable implements Runnable {
    private final TranslationMode mode;
    private final boolean finishAfter;

    public FinishWithResultRunnable(TranslationMode mode, boolean finishAfter) {
        this.mode = mode;
        this.finishAfter = finishAfter;
    }

    @Override
    public final void run() {
        boolean finishAfter = this.finishAfter;
        mode.setResult(16);
        mode.showMessage(R.string.updated);
        if(finishAfter) {
            mode.finish();
        }
    }
}
