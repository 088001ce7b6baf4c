/*
 * Shows a three-column grid dialog for choosing an app, with its title, optional neutral button
 * and adapter driven by the public fields set before show(). show() hands the work to a
 * LoaderThread. showDialog builds the dialog view once per theme version and reuses the same
 * dialog, grid and button on later calls. The single-thread executor and the icon map are static,
 * so all instances share them.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import bin.mt.mpro.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppChooserDialog {
    /**
     * One worker thread, so tasks submitted here run one at a time in submission order.
     */
    static final ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Static and unsynchronized, shared by every chooser instance.
     */
    static final HashMap<String, Drawable> iconCache = new HashMap<>();
    public int titleRes;
    /**
     * Bound to the main looper so work from background threads can be posted to the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    public Uri uri;
    final BaseActivity activity;
    public Intent intent;
    final PackageManager packageManager;
    AlertDialogHolder dialog;
    RecyclerView recyclerView;
    CharSequence[] items;
    Drawable[] icons;
    boolean[] checkedItems;
    public String mimeType;
    public String packageFilter;
    public boolean allowRemember;
    public boolean neutralVisible;
    List<ResolveInfo> resolveInfos;
    /**
     * Theme version the current dialog was built for; -1 makes the first showDialog call build it
     * unless ThemeHelper.themeVersion is also -1.
     */
    int shownVersion = -1;

    public AppChooserDialog(BaseActivity activity) {
        packageManager = activity.getPackageManager();
        this.activity = activity;
    }

    // Builds the dialog again when the theme changed since it was built, otherwise reuses it.
    static void showDialog(AppChooserDialog chooser) {
        if (chooser.shownVersion != ThemeHelper.themeVersion) {
            View view = chooser.activity.inflate(R.layout.app_chooser_dialog);
            chooser.recyclerView = (RecyclerView) view.findViewById(R.id.app_grid);
            // Three apps per row.
            chooser.recyclerView.setLayoutManager(new GridLayoutManager(chooser.activity, 3));
            chooser.recyclerView.setAdapter(new AppListAdapter(chooser));
            ((TextView) view.findViewById(R.id.title)).setText(chooser.titleRes);
            chooser.dialog = new DialogBuilder(chooser.activity)
                .setView(view)
                .setPositiveButton(R.string.close, null)
                .setNeutralButton(R.string.custom, null)
                .show();
            // The button exists only once show() has run, so it is looked up afterwards; its own
            // click listener replaces the builder's null one.
            View neutralButton = chooser.dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            neutralButton.setVisibility(chooser.neutralVisible ? View.VISIBLE : View.GONE);
            neutralButton.setOnClickListener(new MenuClickListener(chooser));
            // Recorded after building, so the next call with an unchanged theme takes the reuse
            // path.
            chooser.shownVersion = ThemeHelper.themeVersion;
            return;
        }
        ((TextView) chooser.dialog.findViewById(R.id.title)).setText(chooser.titleRes);
        View neutralButton = chooser.dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        // Unlike the build path, the reuse path tolerates a missing neutral button.
        if (neutralButton != null) {
            neutralButton.setVisibility(chooser.neutralVisible ? View.VISIBLE : View.GONE);
        }
        // A new adapter each time, so the grid reflects the chooser's current state.
        chooser.recyclerView.setAdapter(new AppListAdapter(chooser));
        chooser.dialog.show();
    }

    public final void show() {
        new LoaderThread(this).start();
    }
}
