/*
 * Deletes each selected item of the owner's fragment on a background thread. Through the owner's
 * handler it posts message 0 carrying the item's name before each deletion, and message 1 once all
 * items are done.
 */
package unnamed;

import bin.mt.mpro.App;

import java.io.File;

final class DeleteFilesRunnable implements Runnable {
    private final DeleteHelper owner;

    DeleteFilesRunnable(DeleteHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        for (CopyItem entry : owner.fragment.getSelectedItems()) {
            owner.handler.sendMessage(owner.handler.obtainMessage(0,
                    entry.name));
            File file = new File(entry.path());
            FileStreams.delete(file);
            App.onFilesDeleted(new String[]{ entry.path() });
        }
        owner.handler.sendEmptyMessage(1);
    }
}
