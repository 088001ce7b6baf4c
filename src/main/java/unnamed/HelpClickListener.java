package unnamed;

import android.view.View;

/**
 * Handles the about dialog's help button by passing a string and the copied message resource to
 * the main activity's openLink.
 */
final class HelpClickListener implements View.OnClickListener {
    private final AboutController controller;

    HelpClickListener(AboutController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        controller.context.main.openLink(new String(new char[]{}), R.string.copied);
    }
}
