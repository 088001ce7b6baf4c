/*
 * Queries the package manager off the UI thread for the activities that match the chooser's
 * intent. It can narrow them to one package and loads each one's label and icon. It then posts the
 * results to the chooser's handler, which shows the dialog.
 */
package unnamed;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps that answer the chooser's intent, with their labels and icons, then shows the
 * chooser; its title view says titleRes only when no app answers.
 */
final class LoaderThread extends Thread {
	private final AppChooserDialog chooser;

	LoaderThread(AppChooserDialog chooser) {
		this.chooser = chooser;
	}

	@Override
	public final void run() {
		// The copy gives a mutable list for removeIf.
		List<ResolveInfo> infos = new ArrayList<>(chooser.packageManager.queryIntentActivities(chooser.intent, 0));
		if (chooser.packageFilter != null)
			infos.removeIf(info -> !info.activityInfo.packageName.equals(chooser.packageFilter));
		final CharSequence[] items = new CharSequence[infos.size()];
		final Drawable[] icons = new Drawable[items.length];
		for (int i = 0; i < items.length; i++) {
			ResolveInfo info = infos.get(i);
			items[i] = info.loadLabel(chooser.packageManager);
			String key = info.activityInfo.packageName + "/" + info.activityInfo.name;
			// The icon cache is static and shared by all choosers, so its lookup and insert are
			// done under one lock.
			synchronized (AppChooserDialog.iconCache) {
				icons[i] = AppChooserDialog.iconCache.get(key);
				if (icons[i] == null)
					AppChooserDialog.iconCache.put(key, icons[i] = info.loadIcon(chooser.packageManager));
			}
		}
		final List<ResolveInfo> result = infos;
		chooser.handler.post(() -> {
			chooser.resolveInfos = result;
			chooser.items = items;
			chooser.icons = icons;
			AppChooserDialog.showDialog(chooser);
			// The title can only be looked up after showDialog has created the dialog.
			chooser.dialog.findViewById(R.id.title).setVisibility(items.length == 0 ? View.VISIBLE : View.GONE);
		});
	}
}
