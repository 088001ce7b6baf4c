/*
 * Reads an APK's package details, shows them in a dialog, and offers install, view, the data
 * folder and an action menu. The constructor takes one of two paths. A content Uri is parsed by
 * PackageInfoLoader into a temporary copy, while a plain path is parsed with PackageManager and
 * its label is read from the archive's own resources. Either path fills an AppInfo whose fields
 * feed the views, then looks for an installed app with the same package to show its data directory
 * and uid. Button clicks land in onClick(View), and for a Uri, dismissing the dialog deletes the
 * temporary copy.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import bin.mt.mpro.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bin.mt.mpro.App;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

final class ApkInstallDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, View.OnClickListener {
    /**
     * The path as given. The view button reopens it, while apkFile is what gets installed.
     */
    final String apkPath;
    final ActivityContext host;
    AlertDialogHolder dialog;
    /**
     * The file handed to the installer: the temporary copy for a Uri, otherwise the given path
     * itself.
     */
    File apkFile;
    Uri apkUri;
    String packageName;

    ApkInstallDialog(final ActivityContext activity, final String filePath) {
        host = activity;
        apkPath = filePath;
        PackageManager pm = App.instance.getPackageManager();
        // A non-null Uri selects the content path, parsed from a temporary copy in apkFile.
        apkUri = UriResolver.resolve(filePath);
        AppInfo info;
        if (apkUri != null) {
            apkFile = PackageInfoLoader.tempFile;
            info = PackageInfoLoader.load(apkUri);
            if (info == null) {
                // If the archive can't be parsed, a message is shown and the constructor
                // returns before any dialog exists, so dialog stays null.
                activity.contextHelper.showToast(R.string.open_archive_failed);
                return;
            }
            // For a Uri, the size is queried from the provider's _size column rather than taken
            // from a file length.
            info.size = PermissionUtil.queryLong(App.instance, apkUri, "_size");
        } else {
            apkFile = new File(filePath);
            PackageInfo pInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (pInfo == null) {
                activity.contextHelper.showToast(R.string.open_archive_failed);
                return;
            }
            ApplicationInfo appInfo = pInfo.applicationInfo;
            // Pointing publicSourceDir at the archive lets the package manager's icon and label
            // lookups read the archive's resources.
            appInfo.publicSourceDir = filePath;

            info = new AppInfo();

            // A failure to load the icon is only logged, which leaves info.icon unset.
            try {
                info.icon = pm.getApplicationIcon(appInfo);
            } catch (Throwable t) {
                ErrorLogger.log(t);
            }

            // Read the label from the archive's own resources; fall back to the package manager's label
            try {
                // A zero labelRes jumps straight to the package manager's label through the catch
                // block.
                if (appInfo.labelRes == 0)
                    throw new Exception();
                // addAssetPath is invoked by reflection to load the archive's resources into a
                // fresh AssetManager, which then backs a Resources built with the activity's
                // metrics and configuration.
                AssetManager assetManager = AssetManager.class.newInstance();
                Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
                addAssetPath.invoke(assetManager, filePath);

                Resources res = activity.contextHelper.main.getResources();
                Resources apkRes = new Resources(assetManager, res.getDisplayMetrics(), res.getConfiguration());
                // The label string goes into info.packageName, and the title view shows it in
                // preference to the package name.
                info.packageName = apkRes.getString(appInfo.labelRes);
                assetManager.close();
            } catch (Exception e) {
                info.packageName = pm.getApplicationLabel(appInfo).toString();
            }

            // From here on, info.path carries the package name and info.label carries the version
            // name.
            info.path = appInfo.packageName;
            info.label = pInfo.versionName;
            info.versionCode = pInfo.versionCode;
            info.size = apkFile.length();
        }

        packageName = info.path;
        View apkInfoView = activity.contextHelper.inflate(R.layout.apk_info_dialog);

        {
            Drawable icon = info.icon;
            // Adaptive icons are rendered to a bitmap before display
            if (icon.getClass().getName().equals("android.graphics.drawable.AdaptiveIconDrawable")) {
                int size = DensityUtil.dp(50.0F);
                int pad = DensityUtil.dp(7.8f);
                icon = new BitmapDrawable(AppInitializer.toBitmap(icon, size, size, pad, 0b1000));
            }
            ((ImageView) apkInfoView.findViewById(R.id.entry_icon)).setImageDrawable(icon);
        }

        ((TextView) apkInfoView.findViewById(R.id.apk_package))
                .setText(info.packageName == null ? info.path : info.packageName);

        TextView pkgView = apkInfoView.findViewById(R.id.apk_path);
        TextViewUtils.setText(pkgView, packageName);

        ((TextView) apkInfoView.findViewById(R.id.app_label)).setText(info.label);
        ((TextView) apkInfoView.findViewById(R.id.version_code)).setText(String.valueOf(info.versionCode));
        ((TextView) apkInfoView.findViewById(R.id.apk_size)).setText(SizeFormatter.format(info.size));

        // Scans the installed apps for the same package name. Any failure is swallowed and leaves
        // dataDir null, which hides the data and uid rows below.
        String dataDir = null;
        int uid = 0;
        try {
            List<ApplicationInfo> apps = pm.getInstalledApplications(0);
            for (ApplicationInfo app : apps) {
                if (app.packageName.equals(packageName)) {
                    dataDir = app.dataDir;
                    uid = app.uid;
                    break;
                }
            }
        } catch (Throwable th) {
        }

        if (dataDir != null) {
            TextView textView = apkInfoView.findViewById(R.id.data_dir);
            textView.setText(dataDir);
            FileListHelper.styleAsLink(textView);
            // The data directory is styled as a link, and clicking it dismisses the dialog and
            // opens that folder in the host.
            textView.setOnClickListener(this);
            ((TextView) apkInfoView.findViewById(R.id.uid))
                    .setText(String.valueOf(uid));
        } else {
            apkInfoView.findViewById(R.id.row1).setVisibility(View.GONE);
            apkInfoView.findViewById(R.id.row_uid).setVisibility(View.GONE);
        }

        // The install button gets no dialog listener here. A view listener is attached after show,
        // so onClick(View) decides for itself when to dismiss.
        DialogBuilder builder = activity.contextHelper.newDialogBuilder().setView(apkInfoView)
                .setPositiveButton(R.string.btn_install, null).setNegativeButton(R.string.btn_view, this);
        // The More button exists only when the host is a FileListFragment.
        if (activity instanceof FileListFragment)
            builder.setNeutralButton(R.string.btn_more, this);
        dialog = builder.show();

        Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this);
        neutralButton.setOnClickListener(this);
        // Only the Uri path owns a temporary copy, so only then does dismissal delete apkFile.
        if (apkUri != null)
            dialog.setOnDismissListener(this);
    }

    /**
     * Starts the system package installer on apkFile using ACTION_VIEW and the APK mime type. Any
     * failure is shown as a toast with the exception message.
     */
    final void installApk() {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            host.contextHelper.main.startActivity(intent);
        } catch (Exception e) {
            host.contextHelper.main.showToast(e.getMessage());
        }
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The negative button is registered with this listener. It opens the original path through
        // FileOpeners instead of installing.
        FileOpeners.openPath(host, apkPath);
    }

    @Override
    public final void onClick(View view) {
        // button1 is the positive button, which installs.
        if (view.getId() == android.R.id.button1) {
            // The flag is the inverse of the preference: it is true when verification is turned
            // off.
            boolean splitAPKInstallation = !App.prefs.getBoolean("apk_installation_verify", true);
            // With verification off, the APK installs at once. Only a plain path dismisses first;
            // for a Uri, dismissing would run onDismiss and delete the temporary copy before the
            // installer reads it.
            if (apkFile != null && splitAPKInstallation) {
                if (apkUri == null)
                    dialog.dismiss();
                installApk();
                return;
            }
            // Otherwise the button is disabled so that repeated taps cannot start several
            // VerifyTask runs.
            view.setEnabled(false);

            new VerifyTask(this, splitAPKInstallation, view).start();
        } else if (view.getId() == R.id.data_dir) {
            dialog.dismiss();
            host.openPath(((TextView) view).getText().toString(), true);
        } else {

            // Any other view, such as the More button, opens the action menu.
            Resources res = view.getContext().getResources();
            ContextMenuBuilder cmBuilder = new ContextMenuBuilder(host.contextHelper.main, view);

            // The bool resource chooses both the layout and the menu order. Both orders list the
            // same seven actions.
            if (res.getBoolean(R.bool.apk_menu_two_columns)) {
                cmBuilder.add(R.string.apk_action_clone, R.string.apk_action_clone, null);
                cmBuilder.add(R.string.apk_action_uninstall, R.string.apk_action_uninstall, null);
                cmBuilder.add(R.string.apk_action_sign, R.string.apk_action_sign, null);
                cmBuilder.add(R.string.apk_action_manifest, R.string.apk_action_manifest, null);
                cmBuilder.add(R.string.apk_action_verify, R.string.apk_action_verify, null);
                cmBuilder.add(R.string.apk_action_icon, R.string.apk_action_icon, null);
                cmBuilder.add(R.string.apk_action_app_details, R.string.apk_action_app_details, null);
            } else {
                cmBuilder.add(R.string.apk_action_clone, R.string.apk_action_clone, null);
                cmBuilder.add(R.string.apk_action_sign, R.string.apk_action_sign, null);
                cmBuilder.add(R.string.apk_action_verify, R.string.apk_action_verify, null);
                cmBuilder.add(R.string.apk_action_manifest, R.string.apk_action_manifest, null);
                cmBuilder.add(R.string.apk_action_icon, R.string.apk_action_icon, null);
                cmBuilder.add(R.string.apk_action_uninstall, R.string.apk_action_uninstall, null);
                cmBuilder.add(R.string.apk_action_app_details, R.string.apk_action_app_details, null);
            }

            // Menu clicks go to MenuItemListener. Each enabled row is tagged with its MenuEntry
            // and reports clicks to cmBuilder.
            cmBuilder.listener = new MenuItemListener(this);

            if (res.getBoolean(R.bool.apk_menu_two_columns)) {
                // Two entries per row
                View inflated = cmBuilder.activity.inflate(R.layout.menu_grid_dialog);
                LinearLayout container = inflated.findViewById(R.id.menu_container);

                // i advances twice per row, once in the get call and once in the loop header. For
                // example, seven entries give rows 0-1, 2-3 and 4-5, then 6 alone with its right
                // cell hidden.
                for (int i = 0; i < cmBuilder.items.size(); i++) {
                    MenuEntry first = cmBuilder.items.get(i++);
                    MenuEntry second = i != cmBuilder.items.size() ? cmBuilder.items.get(i) : null;
                    View entryView = cmBuilder.inflater.inflate(R.layout.menu_grid_row, container, false);
                    View entryView1 = entryView.findViewById(R.id.cell_left);
                    View entryView2 = entryView.findViewById(R.id.cell_right);
                    TextView textViewA = entryView1.findViewById(R.id.customTitle);
                    ImageView imageViewA = entryView1.findViewById(R.id.entry_icon);

                    textViewA.setText(first.title);
                    if (first.icon == null) {
                        imageViewA.setVisibility(View.GONE);
                    } else {
                        imageViewA.setImageDrawable(first.icon);
                    }

                    // An id of -1 marks a disabled entry, which gets no tag or listener and has
                    // its icon dimmed to 0.3 alpha.
                    if (first.id != -1) {
                        entryView1.setTag(first);
                        entryView1.setOnClickListener(cmBuilder);
                    } else {
                        entryView1.setEnabled(false);
                        imageViewA.setAlpha(0.3f);
                    }

                    if (second != null) {
                        textViewA = entryView2.findViewById(R.id.customTitle);
                        ImageView imageViewB = entryView2.findViewById(R.id.entry_icon);

                        textViewA.setText(second.title);
                        if (second.icon == null) {
                            imageViewB.setVisibility(View.GONE);
                        } else {
                            imageViewB.setImageDrawable(second.icon);
                        }

                        if (second.id != -1) {
                            entryView2.setTag(second);
                            entryView2.setOnClickListener(cmBuilder);
                        } else {
                            entryView2.setEnabled(false);
                            imageViewB.setAlpha(0.3f);
                        }
                    } else {
                        entryView2.setVisibility(View.GONE);
                    }

                    container.addView(entryView);
                }

                // The shown menu dialog is stored on cmBuilder, which handles the row clicks.
                cmBuilder.dialog = new DialogBuilder(cmBuilder.activity).setView(inflated).show();
            } else {
                View inflated = cmBuilder.activity.inflate(R.layout.menu_grid_dialog);
                LinearLayout container = inflated.findViewById(R.id.menu_container);
                // The single-column list is stretched to full width, unlike the grid.
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                container.setLayoutParams(layoutParams);

                for (int i = 0; i < cmBuilder.items.size(); i++) {
                    MenuEntry first = cmBuilder.items.get(i);
                    View entryView = cmBuilder.inflater.inflate(R.layout.menu_list_row, container, false);
                    TextView textViewA = entryView.findViewById(R.id.customTitle);
                    ImageView imageViewA = entryView.findViewById(R.id.entry_icon);

                    textViewA.setText(first.title);
                    if (first.icon == null) {
                        imageViewA.setVisibility(View.GONE);
                    } else {
                        imageViewA.setImageDrawable(first.icon);
                    }

                    if (first.id != -1) {
                        entryView.setTag(first);
                        entryView.setOnClickListener(cmBuilder);
                    } else {
                        entryView.setEnabled(false);
                        imageViewA.setAlpha(0.3f);
                    }

                    container.addView(entryView);
                }

                cmBuilder.dialog = new DialogBuilder(cmBuilder.activity).setView(inflated).show();
            }
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // This listener is registered only for the Uri path, so it deletes the temporary copy and
        // not the user's file.
        if (apkFile != null)
            apkFile.delete();
    }
}
