/*
 * Starts an in-app purchase of one product through the billing service held by BillingResponse.
 * doInBackground fetches a payload string from PendingTasks and stores it in skuPayload.
 * onPostExecute then asks the service for a buy intent carrying that payload and launches the
 * returned PendingIntent from Main. A progress indicator is shown in onPreExecute and dismissed in
 * onFinally. Failures go to Main.showError, and a toast appears when billing isn't ready.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import bin.mt.mpro.Main;

final class BuyIntentTask extends AsyncTask {
    final BillingResponse billing;
    final Main main;
    final String productId;
    String skuPayload;

    BuyIntentTask(Main main, String productId, BillingResponse billing) {
        this.main = main;
        this.productId = productId;
        this.billing = billing;
    }

    @Override
    protected final void doInBackground() throws Exception {
        // The payload is chosen by the number after the first three characters of the id. For an
        // id "vip365", substring(3) gives "365", so 365 is passed. A non-numeric tail throws
        // NumberFormatException.
        skuPayload = PendingTasks.requestText(Integer.parseInt(productId.substring(3)), 2);
    }

    @Override
    protected final void onPreExecute() {
        showProgress(main);
    }

    @Override
    protected final void onError(Exception e) {
        main.showError(e, false);
    }

    @Override
    protected final void onPostExecute() {
        BillingResponse billing = this.billing;
        Main main = this.main;
        String productId = this.productId;
        String skuPayload = this.skuPayload;
        if (billing.isReady()) {
            try {
                // Uses in-app billing API version 3 with item type "inapp". The payload travels
                // with the purchase request.
                Bundle buyIntent = billing.service.getBuyIntent(3, billing.context.getPackageName(), productId, "inapp", skuPayload);
                int response = BillingResponse.getResponseCode(buyIntent);
                // Zero is the billing API's OK code; any other code is shown as "Response: n".
                if (response == 0) {
                    PendingIntent pendingIntent = (PendingIntent) buyIntent.getParcelable("BUY_INTENT");
                    if (pendingIntent == null) {
                        main.showError("Bundle returned from getBuyIntent() doesn\'t contain required fields.", false);
                    } else {
                        // The purchase result returns to Main under request code 1003. The empty
                        // fill-in Intent and zero flags add nothing to the launch.
                        main.startIntentSenderForResult(pendingIntent.getIntentSender(), 1003, new Intent(), 0, 0, 0);
                    }
                } else {
                    main.showError("Response: " + response, false);
                }
            } catch (Exception e) {
                main.showError(e, false);
            }
        } else {
            main.showToast(R.string.billing_unavailable);
        }
    }

    @Override
    protected final void onFinally() {
        dismissProgress();
    }
}
