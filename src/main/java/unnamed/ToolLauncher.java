package unnamed;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import bin.mt.mpro.R;

/**
 * The permission to show a floating window over other apps: checks and the screens that grant it.
 */
final class ToolLauncher {
	/** The system's own permission, which it grants by itself below Android M. */
	static boolean isGranted(Context context) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
	}

	/** The floating window app-op (24), which the makers' own permission screens set. */
	static boolean isAvailable(Context context) {
		try {
			AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			Object mode = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class)
					.invoke(ops, 24, Binder.getCallingUid(), context.getPackageName());
			return (Integer) mode == AppOpsManager.MODE_ALLOWED;
		} catch (Exception e) {
			return false;
		}
	}

	/** Says why the permission is needed, then opens the screen that grants it. */
	static void request(Activity activity, Runnable page) {
		new DialogBuilder(activity).setMessage(R.string.arsc_overlay_needed)
				.setPositiveButton(R.string.ok, (d, w) -> page.run())
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/** Meizu's permission screen for this app. */
	static void launch(Activity activity) {
		new OverlayPage(activity, new Intent("com.meizu.safe.security.SHOW_APPSEC")
				.putExtra("packageName", activity.getPackageName())).run();
	}
}
