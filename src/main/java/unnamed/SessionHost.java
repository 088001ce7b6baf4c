package unnamed;

import android.app.Activity;

import bin.mt.mpro.BaseActivity;

/** Adapts session + activity for EditorLauncher callers. */
final class SessionHost implements EditorLauncher {
    final FileActionDialog parent;
    final BaseActivity activity;

    SessionHost(FileActionDialog parent, BaseActivity activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public final ActivityContext getActivityContext() {
        return parent.session;
    }

    @Override
    public final void openDefault() {
        // the system's choice of app
        parent.session.contextHelper.main.openFile(parent.file, "*/*");
    }

    @Override
    public final void withFile(FileCallback callback) {
        callback.onFile(parent.file);
    }

    @Override
    public final void launchActivity(final Class<? extends Activity> cls) {
        // Uses the activity given to the constructor, which FileActionDialog passes as Main.
        FileOpener.openFileWith(activity, parent.file, cls);
    }
}
