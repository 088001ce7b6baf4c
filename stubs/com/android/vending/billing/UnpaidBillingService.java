// Stand-in for Google Play's billing service, which never takes a payment; see the class comment.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for Google Play's billing service. It supports in-app billing and describes any product
 * asked for, but takes no payment: every buy answers 3 (billing unavailable), so nothing is ever
 * bought. Nothing in the program registers it; only a test binds it as the store, e.g. with
 * Robolectric's setComponentNameAndServiceForBindServiceForIntent.
 */
public final class UnpaidBillingService extends IInAppBillingService.Stub {
	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<>();
		for (String id : skusBundle.getStringArrayList("ITEM_ID_LIST"))
			details.add("{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"title\":\"" + id + " (stand-in)\",\"description\":\"Offered by the stand-in store\",\"price\":\"0.00\"}");
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 0);
		result.putStringArrayList("DETAILS_LIST", details);
		return result;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 3);
		return result;
	}
}
