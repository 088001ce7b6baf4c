/*
 * Runs the about dialog, the side drawer and the update check for the main screen, all through the
 * shared ContextHelper. The constructor starts a silent update check at once, so the last-check
 * preference is read before any other method runs. initDrawer must run before closeDrawer or
 * toggleDrawer, since only initDrawer assigns drawerLayout. checkUpdate moves the network work to
 * a background thread and an UpdateCallback, which is given this controller, the optional loading
 * dialog and the silent flag.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import bin.mt.mpro.R;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bin.mt.mpro.App;

import java.io.File;

public final class AboutController {
    public UpdateInfo updateInfo;
    public UpdateTask updateTask;
    public DrawerLayout drawerLayout;
    /**
     * Shared helper that gives this class the main activity, layout inflation, dialog builders and
     * error reporting.
     */
    public final ContextHelper context;
    public boolean checked = false;
    /**
     * checkUpdate sets this to true so that overlapping calls return at once. This class never
     * sets it back to false.
     */
    boolean checking = false;
    public boolean ready;
    /**
     * Holds the state that toggleDrawer last asked for. closeDrawer on its own does not update it.
     */
    public boolean drawerOpen;

    public AboutController(ContextHelper context) {
        this.context = context;
        // Main makes this once per start: the daily check for a newer version.
        checkUpdate(true);
    }

    // Hands the given APK to the system package installer
    static void installApk(AboutController controller, File file) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // A file URI with the APK MIME type is the intent form that the system package
            // installer handles.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // NEW_TASK starts the installer as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            controller.context.main.startActivity(intent);
        } catch (Exception e) {
            ErrorLogger.log(e);
            controller.context.reportError(e);
        }
    }

    /**
     * Inflates the about layout, attaches a separate listener to each button, then builds the
     * dialog. Which dialog buttons appear depends on the licence and the locale.
     */
    public final void showAboutDialog() {
        View layout = context.inflate(R.layout.about_dialog);
        TextView versionText = (TextView) layout.findViewById(R.id.label);
        versionText.setText(App.getVersionName());

        // feedback button
        View feedback = layout.findViewById(R.id.about_feedback);
        AppSettings.applyStyle(feedback);
        feedback.setOnClickListener(new FeedbackClickListener(this));

        // report button
        View report = layout.findViewById(R.id.about_report);
        AppSettings.applyStyle(report);
        report.setOnClickListener(new ReportClickListener(this));

        // help button
        View help = layout.findViewById(R.id.about_help);
        AppSettings.applyStyle(help);
        help.setOnClickListener(new HelpClickListener(this));

        // contact button
        View contact = layout.findViewById(R.id.about_contact);
        AppSettings.applyStyle(contact);
        contact.setOnClickListener(new ContactClickListener(this));

        // extra button, only shown for Chinese locales
        if (LocaleUtils.isChinese()) {
            View extra = layout.findViewById(R.id.about_extra);
            AppSettings.applyStyle(extra);
            extra.setOnClickListener(new ExtraClickListener(this));
        } else {
            // In other locales the whole row is hidden, not only the button inside it.
            layout.findViewById(R.id.about_extra_row).setVisibility(View.GONE);
        }

        // forum button
        View forum = layout.findViewById(R.id.about_forum);
        AppSettings.applyStyle(forum);
        forum.setOnClickListener(new ForumClickListener(this));

        DialogBuilder builder = context.newDialogBuilder().setView(layout);

        // Both flags are read once, so the dialog buttons and the docs link are chosen from the
        // same values.
        boolean licensed = App.isLicensed();
        boolean isCN = LocaleUtils.isChinese();
        String docLink = isCN ? "http://docs.example/doc" : "http://docs.example/doc/en";

        builder.setPositiveButton(R.string.close, null);
        if (!licensed) {
            // No listener is given here. CloseClickListener is set on the neutral button after
            // show, once the button exists.
            builder.setNeutralButton(R.string.about_buy, null);
        }
        if (isCN) {
            builder.setNegativeButton(R.string.about_docs, new DocClickListener(this, docLink));
        }

        if (licensed) {
            // Licensed builds have no neutral button, so the shown dialog needs no more wiring.
            builder.show();
        } else {
            AlertDialogHolder view = builder.show();
            view.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new CloseClickListener(this));
        }
    }

    public final void closeDrawer() {
        // Uses the same gravity constant as toggleDrawer. drawerLayout is null until initDrawer
        // runs.
        drawerLayout.closeDrawer(8388611);
    }

    /**
     * Finds the drawer in Main's layout, fills its list and lets the burger icon follow it.
     */
    public final void initDrawer() {
        drawerLayout = (DrawerLayout) context.main.findViewById(bin.mt.mpro.R.id.drawer_layout);
        drawerLayout.addDrawerListener(context.main.menuIcon);
        // A MainHandler built over the ListView fills the drawer list. This class does not keep
        // that handler.
        new MainHandler(context, (ListView) context.main.findViewById(bin.mt.mpro.R.id.drawer_list));
    }

    public final void toggleDrawer() {
        // The new state is the inverse of whether the drawer is open now. For example, a closed
        // drawer gives drawerOpen true, and then openDrawer runs.
        drawerOpen = !drawerLayout.isDrawerOpen(8388611);
        if (drawerOpen) drawerLayout.openDrawer(8388611);
        else closeDrawer();
    }

    /**
     * Silent runs stop if a check was made in the last day, and otherwise record the new time
     * before fetching. Manual runs skip that time gate and show a loading dialog. Either kind
     * stops at once while checking is set.
     */
    public final void checkUpdate(boolean silent) {
        if (checking) return;
        if (silent) {
            long lastCheck = App.prefs.getLong("last_check_update_time");
            // The gap is in milliseconds, and 86,400,000 ms is 24 hours. Math.abs also blocks a
            // check when the clock has gone back by less than a day. For example, a stored
            // 1,000,000 and a current 50,000,000 give 49,000,000, which is under the limit, so the
            // method returns.
            if (Math.abs(System.currentTimeMillis() - lastCheck) < 86400000L) return;
            // The time is saved before the fetch starts, so a silent check that then fails still
            // waits a full day before the next try.
            App.prefs.edit().putLong("last_check_update_time", System.currentTimeMillis()).apply();
        }
        checking = true;
        String url = new String(new char[]{}) + ProxyResolver.getProxyUrl() + new String(new char[]{}) + "";
        LoadingDialog dialog = null;
        if (!silent) {
            dialog = LoadingDialog.makeText(context.main, R.string.update_checking, 0);
            dialog.show();
        }
        // A silent check, such as the one the constructor starts, gets the longer delay value.
        int delay = silent ? 3000 : 500;
        UpdateCallback callback = new UpdateCallback(this, dialog, silent);
        HttpFetchTask task = new HttpFetchTask(delay, url, callback);
        // The fetch runs on a plain new thread. Its result reaches this controller only through
        // the callback.
        new Thread(task).start();
    }
}
