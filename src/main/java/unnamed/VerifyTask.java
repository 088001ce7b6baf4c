package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.android.apksig.ApkVerifier;

import bin.mt.mpro.BaseActivity;
import bin.mt.mpro.Main;

import java.io.File;

/**
 * Checks the APK's signature off the UI thread, then installs it; with no button it only tells
 * the result.
 */
final class VerifyTask extends Thread {
	private final ApkInstallDialog owner;
	private final boolean skip;
	private final View button;
	private PackageVerifyTask check;

	VerifyTask(ApkInstallDialog owner, boolean skip, View button) {
		this.owner = owner;
		this.skip = skip;
		this.button = button;
	}

	/**
	 * This app's own APK, checked as PackageVerifyTask does.
	 */
	VerifyTask(BaseActivity activity, int total) {
		this(null, false, null);
		check = new PackageVerifyTask(activity, total, PackageChecker.check(activity, "", false));
	}

	@Override
	public final void run() {
		if (check != null) {
			check.run();
			return;
		}
		final Main main = owner.host.contextHelper.main;
		final String error = skip ? null : verify(owner.apkFile);
		main.runOnUiThread(() -> {
			if (button == null) {
				main.showMessage(error == null ? main.getString(R.string.apk_signature_ok) : error, false);
				return;
			}
			button.setEnabled(true);
			if (error != null) {
				main.showError(error, false);
				return;
			}
			if (owner.apkUri == null)
				owner.dialog.dismiss();
			owner.installApk();
		});
	}

	/**
	 * Null when the APK's signatures hold on the Android versions it runs on, else what is wrong.
	 */
	static String verify(File apk) {
		try {
			ApkVerifier.Result result = new ApkVerifier.Builder(apk).build().verify();
			return result.isVerified() ? null : TextUtils.join("\n", result.getAllErrors());
		} catch (Exception e) {
			return e.toString();
		}
	}
}
