/*
 * Drawer entry whose click runs the action named by its string resource id: FTP server, FTP
 * connections, activity records, account, settings or about. Most of these close the drawer first
 * through the main activity's drawer controller. The account action instead animates the toolbar
 * title, and falls back to a purchase menu or a login form if that throws. Ids not listed do
 * nothing.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import android.content.Intent;

import bin.mt.mpro.ActivityRecordService;
import bin.mt.mpro.Main;
import bin.mt.mpro.MainPreferences;
import bin.mt.mpro.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class MenuItemClickListener extends ClickableItem {
    final MainHandler parent;
    final int actionId;
    final ItemCallback item;

    MenuItemClickListener(MainHandler parent, ContextHelper helper, int actionId, ItemCallback item) {
        super(helper);
        this.parent = parent;
        this.actionId = actionId;
        this.item = item;
    }

    @Override
    public final int getViewType() {
        // Differs from ActionItem's type 1, which keeps these rows apart in the drawer list.
        return 4;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case R.string.drawer_ftp_server:
                host.main.drawerController.closeDrawer();
                FtpServerDialog.showDialog(host);
                return;
            case R.string.drawer_ftp_connections:
                host.main.drawerController.closeDrawer();
                FtpConfigs.showList(host);
                return;
            case R.string.activity_records:
                host.main.drawerController.closeDrawer();
                RecordDialog dialog = new RecordDialog(host);
                // The records are copied into a new list, so entries the service adds later do not
                // appear in the open dialog.
                dialog.records = new ArrayList<>(ActivityRecordService.records);
                RecordAdapter adapter = new RecordAdapter(dialog);
                dialog.adapter = adapter;
                // The clear and start/stop buttons get null listeners here. Their real listeners
                // are attached after show, once the buttons can be fetched.
                DialogBuilder builder = dialog.context.newDialogBuilder()
                        .setTitle(R.string.activity_records)
                        .setAdapter(adapter, null)
                        .setPositiveButton(R.string.close, null)
                        .setNegativeButton(R.string.btn_clear, null);
                int neutralRes = dialog.isWide() ? R.string.btn_stop : R.string.btn_start;
                dialog.builder = builder.setNeutralButton(neutralRes, null).show();
                dialog.builder.dialog.getListView().setOnItemClickListener(new RecordItemClickListener(dialog));
                dialog.builder.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new RecordNegativeListener(dialog));
                dialog.builder.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new RecordPositiveListener(dialog));
                Main.pendingRunnables.put(123456789, new RecordDismissCallback(dialog));
                return;
            case R.string.drawer_account:
                try {
                    // Reads the support Toolbar's private title view through reflection. Any
                    // exception in this block, such as the field not existing, sends the click to
                    // the catch branch instead.
                    Field field = Toolbar.class.getDeclaredField("mTitleTextView");
                    field.setAccessible(true);
                    TextView titleView = (TextView) field.get(host.main.topToolbar);
                    ScaleAnimatorListener scaleListener = new ScaleAnimatorListener(this);
                    AnimatorSet set = new AnimatorSet();
                    set.setDuration(800L).addListener(scaleListener);
                    set.setInterpolator(new AccelerateDecelerateInterpolator());
                    // On both axes at once, the title scales to twice its size and back over 800
                    // ms. ScaleAnimatorListener receives the set's events.
                    ObjectAnimator animX = ObjectAnimator.ofFloat(titleView, "scaleX", new float[]{1.0F, 2.0F, 1.0F});
                    ObjectAnimator animY = ObjectAnimator.ofFloat(titleView, "scaleY", new float[]{1.0F, 2.0F, 1.0F});
                    set.playTogether(animX, animY);
                    set.start();
                    return;
                } catch (Exception ex) {
                    if (DeviceUtils.isTablet()) {
                        new PurchaseMenu(host, host.main);
                    } else {
                        new LoginForm(host, host.main);
                    }
                    return;
                }
            case R.string.shell_settings:
                host.main.drawerController.closeDrawer();
                // Opening settings for a result sends the outcome back to the main activity's
                // onActivityResult with request code 1001.
                host.main.startActivityForResult(new Intent(host.main, MainPreferences.class), 1001);
                return;
            case R.string.shell_about:
                host.main.drawerController.closeDrawer();
                host.main.drawerController.showAboutDialog();
                return;
            default:
                return;
        }
    }
}
