package unnamed;

import android.view.View;

final class RegisterCallback implements ResultCallback {

    final private RegisterForm form;
    final private ProgressDialogHelper progressDialog;
    final private View submitView;
    final private String login;

    RegisterCallback(RegisterForm owner, ProgressDialogHelper progress, View button, String username) {
        form = owner;
        progressDialog = progress;
        submitView = button;
        login = username;
    }

    @Override
    public final void onResult(int result) {
        // Always dismissed and the button re-enabled, so the user can retry after any result.
        progressDialog.dismissQuietly();
        submitView.setEnabled(true);

        if (result == 0) {
            form.activity.showToast(2131624735);
            form.dialog.dismiss();
            // Opens login with the saved username and the login value given to this callback.
            new LoginForm(form.callback, form.activity, DeviceUtils.getSavedUsername(), login);
            return;
        }

        if (result == -1) {
            form.activity.showToast(2131624053);
            return;
        }

        // 2001 and 2002 flag a specific field. The remaining codes only show a toast.
        switch (result) {
            case 2001:
                form.fieldErrors[0] = true;
                form.setLayoutError(form.usernameLayout, 2131624745);
                break;
            case 2002:
                form.fieldErrors[3] = true;
                form.setLayoutError(form.emailLayout, 2131624679);
                break;
            case 2003:
                form.activity.showToast(2131624746);
                break;
            case 2004:
                form.activity.showToast(2131624714);
                break;
            case 2005:
                form.activity.showToast(2131624680);
                break;
            default:
                form.activity.showToast(2131624734);
                break;
        }
    }
}
