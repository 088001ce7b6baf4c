package unnamed;

import android.view.Menu;
import android.view.View;

/**
 * Opens a popup of MIME categories from the neutral button. The choice is handled by
 * MimeTypeMenuListener.
 */
final class MenuClickListener implements View.OnClickListener {
    private final AppChooserDialog owner;

    MenuClickListener(AppChooserDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        final AppChooserDialog owner = this.owner;

        final PopupMenuHelper popupMenu = new PopupMenuHelper(owner.activity, view);
        Menu menu = popupMenu.menu;

        // Each item uses its string resource as its id, so the listener can tell the items apart
        // by that resource.
        menu.add(0, R.string.text, 0, R.string.text);
        menu.add(0, R.string.audio, 0, R.string.audio);
        menu.add(0, R.string.video, 0, R.string.video);
        menu.add(0, R.string.application, 0, R.string.application);
        menu.add(0, R.string.binary, 0, R.string.binary);
        menu.add(0, R.string.any, 0, R.string.any);

        popupMenu.listener = new MimeTypeMenuListener(owner);
        popupMenu.popup.show();
    }
}
