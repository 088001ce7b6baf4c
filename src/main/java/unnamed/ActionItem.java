/*
 * Drawer list entry that closes the drawer when clicked. It then either opens its path in the
 * focused activity context or, for an FtpConnectionSettings payload, starts a connection with a
 * progress dialog. No constructor sets both a path and a payload, and onClick picks its branch by
 * whether payload is null.
 */
package unnamed;

import android.view.View;

public final class ActionItem extends ClickableItem {
    final String label;
    final MainHandler parentList;
    public final String path;
    final String extra;
    final ItemCallback callback;
    final Object payload;

    /**
     * The label is looked up from a string resource. There is no payload, so a click opens path.
     */
    ActionItem(MainHandler parentList, ContextHelper helper, int labelRes,
               String path, String extra, ItemCallback callback) {
        super(helper);
        this.parentList = parentList;
        this.label = helper.getString(labelRes);
        this.path = path;
        this.extra = extra;
        this.callback = callback;
        this.payload = null;
    }

    /**
     * Payload entries carry no path. A click does more than close the drawer only when the payload
     * is FtpConnectionSettings.
     */
    ActionItem(MainHandler parentList, ContextHelper helper, String label,
               Object payload, ItemCallback callback) {
        super(helper);
        this.parentList = parentList;
        this.label = label;
        this.path = null;
        this.extra = null;
        this.callback = callback;
        this.payload = payload;
    }

    ActionItem(MainHandler parentList, ContextHelper helper, String label,
               String path, String extra, ItemCallback callback) {
        super(helper);
        this.parentList = parentList;
        this.label = label;
        this.path = path;
        this.extra = extra;
        this.callback = callback;
        this.payload = null;
    }

    @Override
    public final int getViewType() {
        // Differs from the 4 returned by MenuItemClickListener, which lets the drawer list tell
        // the two row kinds apart.
        return 1;
    }

    @Override
    public final void onClick(View view) {
        host.main.drawerController.closeDrawer();
        if (payload == null) {
            ActivityContext activity = host.host.focusedContext();
            activity.openPath(path, true);
        } else if (payload instanceof FtpConnectionSettings) {
            ActivityContext activity = host.host.focusedContext();
            FtpConnectionSettings item = (FtpConnectionSettings) payload;
            DualPaneManager manager = activity.contextHelper.host;
            // The connecting dialog is shown before the fetch starts. It is then handed to
            // ProgressCallback along with the activity and its pane manager.
            ProgressDialogHelper dialog = activity.contextHelper.createMenuItem(R.string.connecting).show();
            ProgressCallback callback = new ProgressCallback(dialog, activity, manager);
            FetchTask task = new FetchTask(activity, item, callback);
            task.start();
        }
    }
}
