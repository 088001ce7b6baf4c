package unnamed;

import android.view.View;

import bin.mt.mpro.Main;

import java.io.File;

public final class ShareChooser implements View.OnClickListener {
    private final File file;
    /**
     * Whatever string the caller passed, used as it is for "open as".
     */
    private final String mimeTypeCustom;
    private Main main;
    private final AlertDialogHolder dialog;

    ShareChooser(ContextHelper helper, File file, String mimeTypeCustom) {
        this.file = file;
        this.mimeTypeCustom = mimeTypeCustom;

        main = helper.main;

        View view = helper.inflate(R.layout.share_type_chooser);
        int[] ids = {R.id.txt, R.id.image, R.id.video, R.id.audio, R.id.openAs, R.id.app};
        // Each id must exist in share_type_chooser, since the result is used without a null check.
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        dialog = helper.newDialogBuilder().setView(view).show();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt:
                main.openFile(file, "text/*");
                break;
            case R.id.image:
                main.openFile(file, "image/*");
                break;
            case R.id.video:
                main.openFile(file, "video/*");
                break;
            case R.id.audio:
                main.openFile(file, "audio/*");
                break;
            case R.id.openAs:
                main.openFile(file, mimeTypeCustom);
                break;
            case R.id.app:
                main.openFile(file, "*/*");
                break;
        }
        // Runs after every click, whether or not it matched a case.
        dialog.dismiss();
    }
}
