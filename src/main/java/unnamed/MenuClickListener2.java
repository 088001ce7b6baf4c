/*
 * Handles clicks on the purchase menu by view id. purchase_year starts LoadRulesTask.
 * purchase_lifetime opens a cancellable register dialog from ImportKeyTask, and under a Chinese
 * locale adds a neutral button handled by SpannableInfoClickListener. subscribe_monthly requests
 * product details from the billing helper. subscribe_yearly shows a fixed notice dialog whose
 * positive button goes to PaymentNoticeListener.
 */
package unnamed;

import android.view.View;

import bin.mt.mpro.BaseActivity;
import bin.mt.mpro.R;

import java.util.List;

final class MenuClickListener2 implements View.OnClickListener {
  private final PurchaseMenu host;

  MenuClickListener2(PurchaseMenu host) {
    this.host = host;
  }

  @Override
  public final void onClick(View v) {
    PurchaseMenu owner = this.host;
    int id = v.getId();
    switch (id) {
      case R.id.purchase_year:
        new LoadRulesTask(owner).start();
        break;
      case R.id.purchase_lifetime:
        SingleInputDialog dialog = new ImportKeyTask(owner, owner.activity)
            .setTitle(R.string.text_register);
        dialog.dialog.setCancelable(true);
        if (LocaleUtils.isChinese()) {
          dialog.neutralListener = new SpannableInfoClickListener(owner);
          // -3 is DialogInterface.BUTTON_NEUTRAL. The button is added with an empty label and a
          // null listener, while the wrapper's neutralListener and neutralEnabled carry the
          // handler.
          dialog.dialog.setButton(-3, "", null);
          dialog.neutralEnabled = true;
          dialog.show(false);
        } else {
          dialog.show(false);
        }
        break;
      case R.id.subscribe_monthly:
        BillingResponse helper = owner.parent.helper;
        BaseActivity activity = owner.activity;
        SkuListener callback = new ProductListCallback(owner);
        // If the billing client is not ready, the error goes to the same callback that
        // SkuDetailsTask would use, so failures reach ProductListCallback either way.
        if (!helper.isReady()) {
          Exception error = new Exception(helper.context.getString(R.string.error_billing_client_absent));
          callback.onError(error);
          break;
        }
        new SkuDetailsTask(helper, activity, callback).execute();
        break;
      case R.id.subscribe_yearly:
        // Despite its id, this branch only shows a message with a payment notice button and a
        // cancel button.
        owner.parent.newDialogBuilder()
            .setTitle(R.string.text_global_version)
            .setMessage("若要使用支付宝/微信支付，请下载国内版的MT")
            .setPositiveButton(R.string.text_wechat, new PaymentNoticeListener(owner))
            .setNegativeButton(R.string.text_cancel, null)
            .show();
        break;
    }
  }
}
