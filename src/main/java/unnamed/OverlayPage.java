/*
 * Wraps an intent for a screen where the floating window permission is granted and starts it when
 * run. The factories build one of three vendor-specific permission editors or the system overlay
 * setting. If starting the intent throws, for example ActivityNotFoundException when the screen is
 * absent, the app's details page in the system settings opens instead.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens a screen where the user grants the floating window permission; where that screen is
 * missing, the app's details in the system settings.
 */
final class OverlayPage implements Runnable {
	private final Activity activity;
	private final Intent intent;

	OverlayPage(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	static OverlayPage xiaomi(Activity activity) {
		return new OverlayPage(activity, new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", activity.getPackageName()));
	}

	static OverlayPage huawei(Activity activity) {
		return new OverlayPage(activity, new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity")));
	}

	static OverlayPage qihoo(Activity activity) {
		return new OverlayPage(activity, new Intent().setComponent(new ComponentName("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity")));
	}

	static OverlayPage system(Activity activity) {
		// The package: URI addresses this app, so the system screen opens on its own entry.
		return new OverlayPage(activity, new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity.getPackageName())));
	}

	@Override
	public void run() {
		try {
			activity.startActivity(intent);
		} catch (RuntimeException e) {
			activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
		}
	}
}
