/*
 * Queries the billing service for details of the in-app products "vip365" and "vip4000" and hands
 * them to a SkuListener as SkuItems. doInBackground fills skuDetails from the JSON strings in the
 * DETAILS_LIST bundle entry. onPostExecute passes that list to onSuccess, and onError forwards
 * exceptions to the listener. A progress indicator is shown in onPreExecute and dismissed in
 * onFinally.
 */
package unnamed;

import android.os.Bundle;

import bin.mt.mpro.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class SkuDetailsTask extends AsyncTask {
    final BillingResponse billing;
    final BaseActivity activity;
    final SkuListener listener;
    /**
     * Filled in DETAILS_LIST order; this same list instance is what onSuccess receives.
     */
    List<SkuItem> skuDetails = new ArrayList<SkuItem>();

    SkuDetailsTask(BillingResponse billing, BaseActivity activity, SkuListener listener) {
        this.billing = billing;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected final void doInBackground() {
        try {
            Bundle querySkus = new Bundle();
            ArrayList<String> skuList = new ArrayList<String>();
            skuList.add("vip365");
            skuList.add("vip4000");
            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
            // Uses billing API version 3 and type "inapp"; a response code of 0 means success.
            Bundle skuDetails = billing.service.getSkuDetails(3, billing.context.getPackageName(), "inapp", querySkus);
            int response = BillingResponse.getResponseCode(skuDetails);
            if (response == 0) {
                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                // A missing or empty list counts as a failure even when the response code is 0.
                if (responseList == null || responseList.isEmpty()) {
                    throw new Exception("Bundle returned from getSkuDetails() doesn\'t contain required fields.");
                }
                for (String thisResponse : responseList) {
                    // Each entry must have productId, title, description and price; a missing key
                    // throws JSONException.
                    JSONObject object = new JSONObject(thisResponse);
                    SkuItem skuDetailsItem = new SkuItem(object.getString("productId"), object.getString("title"), object.getString("description"), object
                        .getString("price"));
                    this.skuDetails.add(skuDetailsItem);
                }
                return;
            }
            // For a non-zero code, the whole bundle is printed to standard output before the
            // exception is thrown.
            System.out.println(skuDetails.toString());
            throw new Exception("Response: " + response);
        } catch (Throwable e) {
            // Rethrows any failure unchanged, including checked ones, although this method
            // declares no exceptions.
            throw sneakyThrow(e);
        }
    }

    @Override
    protected final void onPreExecute() {
        this.showProgress(activity);
    }

    @Override
    protected final void onError(Exception e) {
        listener.onError(e);
    }

    @Override
    protected final void onPostExecute() {
        listener.onSuccess(skuDetails);
    }

    @Override
    protected final void onFinally() {
        dismissProgress();
    }

    // Passes a checked exception on to the caller without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
