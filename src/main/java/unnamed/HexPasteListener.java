/*
 * Handles the choice made in a paste dialog by turning the pasted text into bytes and replacing
 * the hex editor's selection with them. Choice 0 reads the text as hex digits, and 1 to 4 encode
 * it as ASCII, UTF-16LE, UTF-8 or GBK. A null result shows a conversion-failed message and leaves
 * the selection unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import bin.mt.hex.HexEditView;

public final class HexPasteListener implements DialogInterface.OnClickListener {
    private final CharSequence text;
    private final Context context;
    private final HexEditView hexEditor;

    public HexPasteListener(CharSequence text, Context context, HexEditView hexEditor) {
        this.text = text;
        this.context = context;
        this.hexEditor = hexEditor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        byte[] bytes;
        switch (which) {
            case 0:
                bytes = PasteEncoder.decodeHex(text.toString());
                break;
            case 1:
                bytes = PasteEncoder.encodeAscii(text.toString());
                break;
            case 2:
                bytes = PasteEncoder.encodeUtf16le(text.toString());
                break;
            case 3:
                bytes = PasteEncoder.encodeUtf8(text.toString());
                break;
            case 4:
                bytes = PasteEncoder.encodeGbk(text.toString());
                break;
            default:
                // Only the five list positions are handled. Any other index throws.
                throw new IllegalArgumentException("which = " + which);
        }
        if (bytes == null) {
            LoadingDialog.makeText(context, R.string.paste_convert_failed, 0).show();
            return;
        }
        hexEditor.replaceSelection(bytes);
    }
}
