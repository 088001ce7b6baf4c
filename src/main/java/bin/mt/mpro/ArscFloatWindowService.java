/*
 * Shows a panel over other apps for searching the table held in the static bridge, started by an
 * intent with the "init" extra. show builds a vertical panel with a search field, a result list
 * and a close button. Each edit of the field reloads the list from the table's find. The panel
 * sits at the bottom, full width and half the screen high. close fades the panel out, and
 * onDestroy removes a panel that is still showing. The window field doubles as the "showing" flag
 * that onStartCommand, close and onDestroy all check.
 */
package bin.mt.mpro;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import unnamed.ArscBridge;
import unnamed.ServiceBinder;
import unnamed.ViewRemovalAnimatorListener;

/**
 * A window over other apps to look texts up in a loaded resources.arsc: type part of a text or a
 * name and see the entries that hold it.
 */
public class ArscFloatWindowService extends Service {
	/** The table the next "init" start shows. */
	public static ArscBridge bridge;
	private WindowManager windowManager;
	private View window;
	/**
	 * The listener is a method reference to stopSelf. getListener hands it out, so other code can
	 * end the service once the window is gone.
	 */
	private final WindowListener listener = this::stopSelf;

	public interface WindowListener {
		void onWindowClosed();
	}

	public static WindowManager getWindowManager(ArscFloatWindowService service) {
		return service.windowManager;
	}

	public static WindowListener getListener(ArscFloatWindowService service) {
		return service.listener;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceBinder(this, (byte) 0);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start needs the "init" extra, a table in bridge and no panel already up. A repeated
		// start while the panel shows does nothing, so at most one panel exists per service.
		if (intent != null && intent.getBooleanExtra("init", false) && bridge != null && window == null) {
			show(bridge);
		}
		// START_NOT_STICKY: the system does not restart the service with a null intent after
		// killing it.
		return START_NOT_STICKY;
	}

	private void show(ArscBridge table) {
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// ARGB white with alpha 0xF0, so the panel is nearly opaque.
		layout.setBackgroundColor(0xF0FFFFFF);
		EditText query = new EditText(this);
		ListView list = new ListView(this);
		ArrayAdapter<String> rows = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(rows);
		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				rows.clear();
				// Empty text leaves the list cleared without calling find. Otherwise every edit
				// replaces all rows with the matches for the whole current text.
				if (s.length() > 0) rows.addAll(table.find(s.toString()));
			}
		});
		Button close = new Button(this);
		close.setText(R.string.close);
		close.setOnClickListener(v -> close());
		layout.addView(query);
		// A height of 0 with weight 1 lets the list take all the space left between the field and
		// the button.
		layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(close);
		// Apps must use TYPE_APPLICATION_OVERLAY from API 26 on. The flags are 0, so the panel can
		// take focus and the search field can receive typing.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				getResources().getDisplayMetrics().heightPixels / 2,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
				0, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.BOTTOM;
		// window is assigned in the same step as the add, so the check in onStartCommand sees the
		// panel from here on.
		windowManager.addView(window = layout, params);
	}

	/** Fades the window out; the listener stops the service and the view goes once faded. */
	public void close() {
		if (window == null) return;
		View view = window;
		// Clearing window before the fade makes a second close return early. It also keeps
		// onDestroy from removing a view that the fade still holds.
		window = null;
		view.animate().alpha(0).setDuration(200).setListener(new ViewRemovalAnimatorListener(this, view)).start();
	}

	@Override
	public void onDestroy() {
		// A panel not closed through close is removed at once, with no animation.
		if (window != null) windowManager.removeViewImmediate(window);
		super.onDestroy();
	}
}
