/*
 * Reacts to a MIME-type menu choice in an AppChooserDialog by mapping the item id to a type
 * pattern. It rebuilds the chooser only when that type differs from the intent's current type, and
 * it always reports the item as handled.
 */
package unnamed;

import android.view.MenuItem;

final class MimeTypeMenuListener implements PopupMenuListener {
    private final AppChooserDialog picker;

    MimeTypeMenuListener(AppChooserDialog picker) {
        this.picker = picker;
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        String mime;
        switch (menuItem.getItemId()) {
            case R.id.media_mime_type_image:
                mime = "image/*";
                break;
            case R.id.media_mime_type_video:
                mime = "video/*";
                break;
            case R.id.media_mime_type_audio:
                mime = "audio/*";
                break;
            case R.id.media_mime_type_text:
                mime = "text/*";
                break;
            case R.id.media_mime_type_original:
                mime = picker.mimeType;
                break;
            default:
                mime = "*/*";
                break;
        }
        if (!mime.equals(picker.intent.getType())) {
            picker.intent.setDataAndType(picker.uri, mime);
            picker.dialog.dismiss();
            picker.show();
        }
        return true;
    }
}
