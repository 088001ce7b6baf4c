/*
 * Converts progress and step callbacks into messages on the given Handler. Progress goes out as
 * what 1 with a percentage in arg1. Steps go through ResultCodeMap.codes and become what 0 with a
 * string resource in arg1, or an empty what 2.
 */
package unnamed;

import android.os.Handler;

import bin.mt.mpro.R;

final class MessageSender implements StepProgressListener {
    final Handler handler;
    final ResultController owner;

    MessageSender(ResultController owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final void onProgress(int current, int total) {
        Handler handler = this.handler;
        // The integer percentage rounds down, so 3 of 8 gives 37. A total of zero makes this
        // division throw.
        handler.sendMessage(handler.obtainMessage(1, current * 100 / total, 0));
    }

    @Override
    public final void onStep(int code) {
        // code is 1-based into the table. Mapped values other than 1, 3 and 4 send nothing.
        int i = ResultCodeMap.codes[code - 1];
        switch(i) {
            case 1:
                Handler handler = this.handler;
                handler.sendMessage(handler.obtainMessage(0, R.string.message_downloading, 0));
                break;
            case 3:
                handler = this.handler;
                handler.sendMessage(handler.obtainMessage(0, R.string.message_extracting, 0));
                break;
            case 4:
                this.handler.sendEmptyMessage(2);
                break;
        }

    }
}
