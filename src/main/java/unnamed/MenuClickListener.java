/*
 * Click handler for the chooser's neutral button: it pops up a menu of mime type choices anchored
 * to that button and hands the choice to a MimeTypeMenuListener for the same AppChooserDialog.
 */
package unnamed;

import android.view.Menu;
import android.view.View;

final class MenuClickListener implements View.OnClickListener {
    private final AppChooserDialog owner;

    MenuClickListener(AppChooserDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Anchored to the clicked view, which is the neutral button.
        final PopupMenuHelper popupMenu = new PopupMenuHelper(owner.activity, view);
        Menu menu = popupMenu.menu;

        // Each item has the id the listener switches on; "any" falls to its default, */*.
        menu.add(0, R.id.media_mime_type_text, 0, R.string.text);
        menu.add(0, R.id.media_mime_type_audio, 0, R.string.audio);
        menu.add(0, R.id.media_mime_type_video, 0, R.string.video);
        menu.add(0, R.id.media_mime_type_image, 0, R.string.mime_image);
        menu.add(0, R.id.media_mime_type_original, 0, R.string.mime_original);
        menu.add(0, R.string.any, 0, R.string.any);

        // Set before showing so the first selection reaches it.
        popupMenu.listener = new MimeTypeMenuListener(owner);
        popupMenu.popup.show();
    }
}
