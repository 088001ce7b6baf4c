/*
 * Binds Google Play's billing service and keeps the binder, which onServiceConnected sets and
 * onServiceDisconnected clears. isReady asks that service whether in-app billing at API 3 is
 * supported for this package. handlePurchase stores the purchase data and its signature and opens
 * the order details for the purchase's order id. dispose unbinds and forgets the service.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import bin.mt.mpro.Main;

/**
 * Google Play's in-app billing (API 3): binds the store's service, tells whether billing is
 * ready, and hands a bought product to the account server.
 */
public final class BillingResponse implements ServiceConnection {
	final Context context;
	IInAppBillingService service;
	boolean connected;
	/**
	 * The last purchase, for OrderDetailTask.
	 */
	String purchaseData, signature;

	public BillingResponse(Main main) {
		context = main.getApplicationContext();
	}

	public void connect(Main main) {
		// Records whether binding started, so that dispose unbinds only then.
		connected = context.bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), this, Context.BIND_AUTO_CREATE);
	}

	public boolean isReady() {
		try {
			// The service is null until the connection callback runs, so isReady is false until
			// then; a remote failure also counts as not ready.
			return service != null && service.isBillingSupported(3, context.getPackageName(), "inapp") == 0;
		} catch (RemoteException e) {
			return false;
		}
	}

	/**
	 * A missing code means OK (0).
	 */
	public static int getResponseCode(Bundle bundle) {
		Object code = bundle.get("RESPONSE_CODE");
		// A value that is not a number also gives 0.
		return code instanceof Number ? ((Number) code).intValue() : 0;
	}

	public void handlePurchase(Main main, String data, String signature) {
		purchaseData = data;
		this.signature = signature;
		try {
			// A purchase whose JSON fails to parse or has no orderId dismisses the progress and
			// shows the error.
			PendingTasks.showDetailDialog(this, main, new JSONObject(data).getString("orderId"));
		} catch (JSONException e) {
			PendingTasks.progress.dismissQuietly();
			main.showError(e, false);
		}
	}

	public void dispose() {
		if (connected) context.unbindService(this);
		connected = false;
		service = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = IInAppBillingService.Stub.asInterface(binder);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}
}
