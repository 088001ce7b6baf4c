/*
 * Opens the chosen file in an editor activity started from main. Item 0 picks TextEditor in
 * read-only mode, and any other index picks AXmlStringsEditor.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import bin.mt.apk.AXmlStringsEditor;
import bin.mt.edit.TextEditor;
import bin.mt.mpro.Main;

import java.io.File;

final class EditorChooserListener implements DialogInterface.OnClickListener {
        private final ContextHelper host;
        private final File file;

        EditorChooserListener(ContextHelper host, File file) {
            this.host = host;
            this.file = file;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            Class<?> editor;
            dialog.dismiss();
            if (which == 0) {
                // readOnly is static, so this sets it for TextEditor as a whole, and nothing on
                // this path sets it back to false.
                TextEditor.readOnly = true;
                editor = TextEditor.class;
            } else {
                editor = AXmlStringsEditor.class;
            }
            Main mpro = host.main;
            Intent intent = new Intent(mpro, editor);
            // The activity starts in a new task with ACTION_VIEW and a file-scheme Uri of the
            // chosen file.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.fromFile(file));
            mpro.startActivity(intent);
        }
    }
