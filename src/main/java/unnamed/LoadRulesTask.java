/*
 * On a background thread, sends request 9 with the device identity to the account server. The
 * returned options replace menu.options under its lock. The UI thread then shows either the
 * purchase options or a toast.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the ways to pay that the account server lists, with its note, and shows them.
 */
final class LoadRulesTask extends Thread {
	private final PurchaseMenu menu;

	LoadRulesTask(PurchaseMenu menu) {
		this.menu = menu;
	}

	@Override
	public void run() {
		int message = 0;
		try {
			CompileRequest request = new CompileRequest((short) 9);
			request.setArgument(0, DeviceUtils.getIdentity());
			CompileResult result = ApkCompiler.call(request);
			// A nonzero status is treated as "{}", which gives no options and therefore the
			// not_available toast.
			JSONObject json = new JSONObject(result.getStatus() == 0 ? result.readText() : "{}");
			JSONArray list = json.optJSONArray("options");
			synchronized (menu.options) {
				menu.options.clear();
				for (int i = 0; list != null && i < list.length(); i++)
					menu.options.add(new PurchaseOption(list.getJSONObject(i).getString("name"), list.getJSONObject(i).optString("url")));
				// An empty list sets a message, so the options menu is not opened.
				if (menu.options.isEmpty()) message = R.string.not_available;
			}
			// optString stores "" when the answer has no text.
			menu.statusText = json.optString("text");
		} catch (Exception e) {
			// Any failure, including a network error or an option without a "name", changes the
			// message to connect_failed.
			message = R.string.connect_failed;
		}
		final int toast = message;
		menu.activity.runOnUiThread(() -> {
			if (toast == 0) PurchaseMenu.showPurchaseOptions(menu);
			else menu.activity.showToast(toast);
		});
	}
}
