/*
 * Runs the action picked in an APK dialog's menu, keyed by the string resource id of the item.
 * Each case reads the package name, file or path held by the owning ApkInstallDialog and reaches
 * the app through its host's Main activity. Any exception thrown by a case is shown as an error
 * message instead of propagating.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;

import bin.MtVip;
import bin.mt.edit.TextViewer;
import bin.mt.mpro.Main;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipFile;

/**
 * The actions of the APK dialog's menu, by the title each item has as its id.
 */
final class MenuItemListener {
	private final ApkInstallDialog owner;

	MenuItemListener(ApkInstallDialog owner) {
		this.owner = owner;
	}

	final void onItemClick(int id) {
		final Main main = owner.host.contextHelper.main;
		final String pkg = owner.packageName;
		try {
			switch (id) {
				case R.string.apk_action_clone:
					new CloneNameDialog(owner.apkFile, pkg, owner.host);
					break;
				case R.string.apk_action_uninstall:
					// The package: URI addresses the installed app by its package name; the
					// new-task flag starts the system screen as its own task.
					main.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					break;
				case R.string.apk_action_sign:
					File source = new File(owner.apkPath);
					// The pattern matches an optional ".apk" at the end, so "a.apk" becomes
					// "a_signed.apk" and a bare "a" also becomes "a_signed.apk".
					File signed = new File(source.getParentFile(), source.getName().replaceFirst("(\\.apk)?$", "_signed.apk"));
					ProgressHolder progress = new ProgressHolder(main).setTitle(R.string.signing).show();
					// The signed copy is written beside the source, and the callback lambda opens
					// a new ApkInstallDialog on the file it produces.
					new CloneTask(null, owner.apkFile, new CloneFinishCallback(null, progress, owner.host, signed), true, pkg, null,
							signed, file -> new ApkInstallDialog(owner.host, file.getPath()), progress, owner.host).start();
					break;
				case R.string.apk_action_manifest:
					try (ZipFile zip = new ZipFile(owner.apkFile)) {
						// A missing manifest entry makes this step fail, and the catch below shows
						// the error; try-with-resources closes the archive either way.
						byte[] data = BinaryOutput.readAll(zip.getInputStream(zip.getEntry("AndroidManifest.xml")));
						TextViewer.show(main, MtVip.decompileXml(data, main, null), "AndroidManifest.xml");
					}
					break;
				case R.string.apk_action_verify:
					new VerifyTask(owner, false, null).start();
					break;
				case R.string.apk_action_icon:
					Drawable icon = ((ImageView) owner.dialog.findViewById(R.id.entry_icon)).getDrawable();
					// A drawable with no positive intrinsic width is drawn at 50dp; both sides use
					// the width, so the PNG is always square.
					int size = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : DensityUtil.dp(50.0F);
					File out = new File(OutputDirectory.get(), pkg + ".png");
					// The result of mkdirs is not checked, so a folder that can't be made shows up
					// when the stream opens.
					out.getParentFile().mkdirs();
					try (FileOutputStream stream = new FileOutputStream(out)) {
						AppInitializer.toBitmap(icon, size, size, 0, Canvas.ALL_SAVE_FLAG).compress(Bitmap.CompressFormat.PNG, 100, stream);
					}
					main.showMessage(main.getString(R.string.saved_to, out.getPath()), false);
					break;
				case R.string.apk_action_app_details:
					main.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					break;
			}
		} catch (Exception e) {
			// getMessage can be null, for example for a NullPointerException, so the exception's
			// toString is shown instead.
			main.showError(e.getMessage() != null ? e.getMessage() : e.toString(), false);
		}
	}
}
