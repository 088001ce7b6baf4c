/*
 * Turns signing-stage step codes and byte progress into messages on the owning task's handler:
 * steps post what 0 with a string id or an empty what 2, and onProgress posts what 1 with a 0–100
 * percentage.
 */
package unnamed;

final class CloneStatusHandler implements StepProgressListener {
    final CloneTask owner;

    CloneStatusHandler(CloneTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onStep(int statusCode) {
        // Status codes are 1-based indexes into SignStepCodes.codes; a mapped value of 2, or any
        // unmapped value, posts nothing.
        switch (SignStepCodes.codes[statusCode - 1]) {
            case 1:
                this.owner.handler.sendMessage(owner.handler.obtainMessage(0, R.string.clone_step_arsc, 0));
                return;
            case 2:
                return;
            case 3:
                this.owner.handler.sendMessage(owner.handler.obtainMessage(0, R.string.signing, 0));
                return;
            case 4:
                this.owner.handler.sendEmptyMessage(2);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onProgress(int transferredBytes, int totalBytes) {
        // Widening to long before multiplying keeps transferredBytes*100 from overflowing int; a
        // totalBytes of zero throws ArithmeticException.
        this.owner.handler.sendMessage(owner.handler.obtainMessage(1, (int) (((long) transferredBytes * 100) / ((long) totalBytes)), 0));
    }
}
