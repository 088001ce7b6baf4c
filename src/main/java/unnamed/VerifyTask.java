package unnamed;

import android.view.View;

import bin.mt.mpro.Main;

import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Checks the APK's signature off the UI thread, then installs it; with no button it only tells
 * the result.
 */
final class VerifyTask extends Thread {
	private final ApkInstallDialog owner;
	private final boolean skip;
	private final View button;

	VerifyTask(ApkInstallDialog owner, boolean skip, View button) {
		this.owner = owner;
		this.skip = skip;
		this.button = button;
	}

	@Override
	public final void run() {
		final Main main = owner.host.helper.main;
		final String error = skip ? null : verify(main, owner.apkFile);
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
	 * Null when every entry outside META-INF is signed and matches its digest, else what is wrong.
	 * Reading an entry to its end throws a SecurityException when its digest does not match.
	 */
	static String verify(Main main, File apk) {
		try (JarFile jar = new JarFile(apk, true)) {
			byte[] buffer = new byte[8192];
			for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
				JarEntry entry = entries.nextElement();
				if (entry.isDirectory() || entry.getName().startsWith("META-INF/"))
					continue;
				try (InputStream in = jar.getInputStream(entry)) {
					while (in.read(buffer) != -1) ;
				}
				if (entry.getCodeSigners() == null)
					return main.getString(R.string.apk_not_signed, entry.getName());
			}
			return null;
		} catch (Exception e) {
			return e.toString();
		}
	}
}
