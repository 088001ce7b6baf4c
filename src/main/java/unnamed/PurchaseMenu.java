/*
 * Shows an account dialog with rows for key, name, info, expiry and date, and branches from it to
 * account actions. The constructor builds the dialog and routes row and button clicks to onClick,
 * which dispatches by view id or by which dialog button was pressed. Items of the "more" popup
 * return through onMenuItemSelected, keyed by their string resource ids. The static showSkuDialog
 * and showPurchaseOptions build radio-button choice dialogs from SkuItem lists or from options,
 * and hand confirmation to SkuConfirmListener or OptionClickListener. expiryView is registered
 * with PendingTasks alongside the dialogs this class opens.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bin.mt.mpro.App;
import bin.mt.mpro.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseMenu implements View.OnClickListener, View.OnLongClickListener, PopupMenuListener {
    /**
     * Static, so it is shared by every instance. It stays true until the first showPremiumPanel
     * call, which then connects the billing helper if it isn't connected yet.
     */
    private static boolean introShown = true;
    /**
     * Read under its own lock in showPurchaseOptions, where each entry becomes one radio choice.
     * It must hold at least one entry by then, because the first button is checked
     * unconditionally.
     */
    final ArrayList<PurchaseOption> options = new ArrayList<PurchaseOption>();
    BaseActivity activity;
    AlertDialogHolder dialog;
    TextView dateView;
    TextView expiryView;
    final ContextHelper parent;
    TextView statusView;
    /**
     * An empty string hides the message in showPurchaseOptions; otherwise its text is shown with
     * links.
     */
    String statusText = "";
    TextView titleView;
    TextView detailView;

    /**
     * Picks the title for the upgrade dialogs and the popup's upgrade item: expiration_date while
     * the expiry time is still ahead of now, get_upgraded once it has passed.
     */
    final static int getExpiryTextRes() {
        return (DeviceUtils.getExpiryTime() > System.currentTimeMillis()) ?
            R.string.expiration_date : R.string.get_upgraded;
    }

    public PurchaseMenu(ContextHelper parent, BaseActivity context) {
        this.parent = parent;
        activity = context;

        final View view = context.inflate(R.layout.menu_purchase);
        titleView = (TextView) view.findViewById(R.id.text);
        detailView = (TextView) view.findViewById(R.id.text2);
        statusView = (TextView) view.findViewById(R.id.text3);
        expiryView = (TextView) view.findViewById(R.id.text4);
        dateView = (TextView) view.findViewById(R.id.text5);

        // The key row shows the saved username, which the ukey_holder click copies from titleView.
        titleView.setText(DeviceUtils.getSavedUsername());
        detailView.setText(DeviceUtils.displayName());
        statusView.setText(DeviceUtils.getInfoText());
        expiryView.setText(getExpiryText());
        dateView.setText(DeviceUtils.dateFormat.format(DeviceUtils.accountDate()));

        View nicknameHolder = view.findViewById(R.id.nickname_holder);
        nicknameHolder.setOnClickListener(this);
        AppSettings.applyStyle(nicknameHolder);

        View premiumHolder = view.findViewById(R.id.premium_holder);
        premiumHolder.setOnClickListener(this);
        AppSettings.applyStyle(premiumHolder);

        View userKeyHolder = view.findViewById(R.id.ukey_holder);
        userKeyHolder.setOnClickListener(this);
        AppSettings.applyStyle(userKeyHolder);

        View emailHolder = view.findViewById(R.id.email_holder);
        emailHolder.setOnClickListener(this);
        // Only the email row also takes long clicks, which copy the status text.
        emailHolder.setOnLongClickListener(this);
        AppSettings.applyStyle(emailHolder);

        // The dialog is created with null button listeners. After show(), the negative and neutral
        // buttons get this class as their listener instead.
        dialog = new DialogBuilder(context).setView(view)
            .setPositiveButton(R.string.close, null)
            .setNegativeButton(R.string.email, null)
            .setNeutralButton(R.string.more, null)
            .create();
        dialog.show();
        
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(this);
        View neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        neutralButton.setOnClickListener(this);
        // A tiny view at the start of the button bar serves as the anchor of the "more" popup menu
        ViewGroup parentView = (ViewGroup) neutralButton.getParent();
        View space = new View(view.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, 1);
        params.gravity = Gravity.START | Gravity.BOTTOM;
        params.bottomMargin = DensityUtil.dp(8.0F);
        // Inserted at index 0 of the button bar, which is where onClick fetches it with
        // getChildAt(0). The view is 1x1 px with an 8dp bottom margin.
        parentView.addView(space, 0, params);

        PendingTasks.registerUiTaskOnDismiss(dialog, expiryView);
    }

    /**
     * Has three outcomes. An unexpired premium account gives premium_account, and an unexpired
     * other account gives the formatted expiry date. A past or current expiry gives
     * registration_required, underlined across its whole length.
     */
    final static CharSequence getExpiryText() {
        if (DeviceUtils.getExpiryTime()-System.currentTimeMillis() > 0) {
            return DeviceUtils.isPremium() ?
                App.instance.getString(R.string.premium_account) : DeviceUtils.dateFormat.format(DeviceUtils.getExpiryTime());
        }
        SpannableString text = new SpannableString(App.instance.getString(R.string.registration_required));
        text.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Adds one radio button per SkuItem and checks the first, showing its description and price.
     * With no items, nothing is checked and the detail text is left as inflated.
     * SkuConfirmListener receives the buttons so it can find the checked one.
     */
    static void showSkuDialog(PurchaseMenu menu, List<SkuItem> items) {
        View view = menu.activity.inflate(R.layout.purchase_options);
        ((TextView) view.findViewById(R.id.customTitle)).setText(getExpiryTextRes());
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.options_container);
        ArrayList<AppCompatRadioButton> buttons = new ArrayList<>(items.size());
        TextView detailText = (TextView) view.findViewById(R.id.message);
        // The radio buttons work as one group; the checked item's details are shown below them
        View.OnClickListener listener = clicked -> {
            for (AppCompatRadioButton button : buttons) {
                button.setChecked(button == clicked);
                if (button.isChecked()) {
                    SkuItem item = (SkuItem) button.getTag();
                    detailText.setText(item.description + "\n" + item.price);
                }
            }
        };
        for (SkuItem item : items) {
            AppCompatRadioButton button = new AppCompatRadioButton(menu.activity);
            buttons.add(button);
            button.setTag(item);
            button.setText(item.title);
            button.setOnClickListener(listener);
            layout.addView(button);
        }
        // Selects the first item up front because the click listener only updates the details on
        // later clicks.
        if (!buttons.isEmpty()) {
            buttons.get(0).setChecked(true);
            SkuItem first = items.get(0);
            detailText.setText(first.description + "\n" + first.price);
        }
        // Cancel and OK are created with null listeners; only OK is then given SkuConfirmListener.
        AlertDialogHolder skuDialog = new DialogBuilder(menu.activity).setView(view)
            .setNeutralButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok, null)
            .create();
        skuDialog.show();
        skuDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SkuConfirmListener(menu, buttons));
        PendingTasks.showDialog(skuDialog);
    }

    /**
     * A premium user sees only the renew message, with all four purchase options hidden. Other
     * users get the options wired to MenuClickListener2, with visibility depending on version.
     * Lite hides purchase_year, and also subscribe_yearly unless FeatureGate is enabled. Non-lite
     * hides subscribe_yearly, and also subscribe_monthly while billing isn't ready.
     */
    private void showPremiumPanel() {
        BillingResponse helper = parent.helper;
        // The helper is connected only on the first opening, not on every one.
        if (introShown) {
            introShown = false;
            if (!helper.connected) {
                helper.connect(parent.main);
            }
        }
        View view = activity.inflate(R.layout.menu_upgrade);
        MenuClickListener2 listener0 = new MenuClickListener2(this);
        if (DeviceUtils.isPremium()) {
            ((TextView) view.findViewById(R.id.customTitle)).setText(R.string.renew_message);
            view.findViewById(R.id.purchase_year).setVisibility(View.GONE);
            view.findViewById(R.id.purchase_lifetime).setVisibility(View.GONE);
            view.findViewById(R.id.subscribe_monthly).setVisibility(View.GONE);
            view.findViewById(R.id.subscribe_yearly).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.purchase_year).setOnClickListener(listener0);
            view.findViewById(R.id.purchase_lifetime).setOnClickListener(listener0);
            view.findViewById(R.id.subscribe_monthly).setOnClickListener(listener0);
            view.findViewById(R.id.subscribe_yearly).setOnClickListener(listener0);
            if (App.isLiteVersion()) {
                view.findViewById(R.id.purchase_year).setVisibility(View.GONE);
                if (!FeatureGate.isEnabled()) {
                    view.findViewById(R.id.subscribe_yearly).setVisibility(View.GONE);
                }
            } else {
                view.findViewById(R.id.subscribe_yearly).setVisibility(View.GONE);
                if (!helper.isReady()) {
                    view.findViewById(R.id.subscribe_monthly).setVisibility(View.GONE);
                }
            }
            ((TextView) view.findViewById(R.id.customTitle)).setText(getExpiryTextRes());
        }
        PendingTasks.registerUiTask(new DialogBuilder(activity).setView(view).show(), expiryView);
    }

    static void showPurchaseOptions(PurchaseMenu menu) {
        View view = menu.activity.inflate(R.layout.purchase_options);
        ((TextView) view.findViewById(R.id.customTitle)).setText(getExpiryTextRes());
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.options_container);
        ArrayList<AppCompatRadioButton> buttons;
        // The list is walked while holding its lock, so it can't change while the buttons are
        // built.
        synchronized (menu.options) {
            buttons = new ArrayList<>(menu.options.size());
            // Only one button can be checked: each click unchecks all the others.
            View.OnClickListener listener = clicked -> {
                for (AppCompatRadioButton button : buttons) {
                    button.setChecked(button == clicked);
                }
            };
            for (PurchaseOption option : menu.options) {
                AppCompatRadioButton button = new AppCompatRadioButton(menu.activity);
                buttons.add(button);
                button.setTag(option);
                button.setText(option.name);
                button.setOnClickListener(listener);
                layout.addView(button);
            }
        }
        buttons.get(0).setChecked(true);
        TextView messageView = (TextView) view.findViewById(R.id.message);
        // Links the support address when the text contains it, otherwise the first number. The
        // second number and both channel names are linked in either case.
        if (menu.statusText.isEmpty()) {
            messageView.setVisibility(View.GONE);
        } else {
            SpannableString text = new SpannableString(menu.statusText);
            if (menu.statusText.contains("support@mail.example")) {
                TextViewUtils.linkify("support@mail.example", text, menu.activity);
            } else {
                TextViewUtils.linkify("100000001", text, menu.activity);
            }
            TextViewUtils.linkify("100000002", text, menu.activity);
            TextViewUtils.linkify("ExampleChannel", text, menu.activity);
            TextViewUtils.linkify("ExampleVipChannel", text, menu.activity);
            messageView.setText(text);
            TextViewUtils.enableLinks(messageView);
        }
        DialogBuilder builder = new DialogBuilder(menu.activity).setView(view);
        builder.setPositiveButton(R.string.purchase_restore, null);
        builder.setNegativeButton(R.string.purchase_later, null);
        AlertDialogHolder optionsDialog = builder.create();
        optionsDialog.show();
        // Restore and later share one listener, which gets the buttons to learn the checked
        // option.
        OptionClickListener clickListener = new OptionClickListener(menu, buttons);
        optionsDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(clickListener);
        optionsDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(clickListener);
        PendingTasks.showDialog(optionsDialog);
    }

    /**
     * Prefills the current display name and limits input to 24 characters.
     */
    private void showNameInput() {
        SingleInputDialog inputDialog = new NicknameDialog(this, activity).setTitle(R.string.change_nickname).setText(DeviceUtils.displayName());
        inputDialog.editText.setFilters(new InputFilter[]{
            new InputFilter.LengthFilter(24)
        });
        inputDialog.show(true);
    }

    /**
     * Item ids are the string resource ids used when onClick filled the popup. Every selection is
     * reported as handled.
     */
    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.string.get_upgraded:
                showPremiumPanel();
                break;
            case R.string.change_nickname:
                showNameInput();
                break;
            case R.string.create_account:
                new RegisterFormController(parent, activity, statusView);
                break;
            case R.string.change_password:
                // The account dialog is closed before the password dialog opens.
                dialog.dismiss();
                new ChangePasswordDialog(parent, activity);
                break;
            // Logout clears the session and resets FrameworkLoader, then retitles the toolbar and
            // opens LoginForm. It then closes this dialog and clears the license and settings
            // stores.
            case R.string.logout:
                DeviceUtils.clearSession();
                FrameworkLoader.reset();
                parent.main.topToolbar.setTitle(R.string.logged_out_account);
                new LoginForm(parent, activity);
                dialog.dismiss();
                LicenseCache.clear();
                SettingsStore.clear();
                break;
        }
        return true;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.ukey_holder:
                CharSequence text = titleView.getText();
                activity.copyText(text.toString(), R.string.copied);
                return;
            case R.id.nickname_holder:
                showNameInput();
                return;
            case R.id.email_holder:
                new RegisterFormController(parent, activity, statusView);
                return;
            case R.id.premium_holder:
                showPremiumPanel();
                return;
            default:
                // The neutral button opens the popup anchored on the spacer view added at index 0.
                // Any other click reaching here, the negative button, reloads user info behind a
                // wait dialog.
                if (v == dialog.getButton(DialogInterface.BUTTON_NEUTRAL)) {
                    View menuButton = ((ViewGroup) v.getParent()).getChildAt(0);
                    PopupMenuHelper holder = new PopupMenuHelper(activity, menuButton);
                    Menu menu = holder.menu;
                    // The upgrade entry appears only for accounts that aren't premium.
                    if (!DeviceUtils.isPremium()) {
                        menu.add(0, R.string.get_upgraded, 0, getExpiryTextRes());
                    }
                    menu.add(0, R.string.change_nickname, 0, R.string.change_nickname);
                    menu.add(0, R.string.create_account, 0, R.string.create_account);
                    menu.add(0, R.string.change_password, 0, R.string.change_password);
                    menu.add(0, R.string.logout, 0, R.string.logout);
                    holder.listener = this;
                    holder.popup.show();
                } else {
                    ProgressDialogHelper progress = new ProgressDialogHelper(activity, R.string.wait).show();
                    DeviceUtils.loadUserInfo(activity, new UserInfoCallback(this, progress));
                }
                return;
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // Copies the info text shown in statusView and consumes the long click.
        activity.copyText(statusView.getText().toString(), R.string.copied);
        return true;
    }
}
