package unnamed;

import android.view.View;

final class ZipOverwriteClickListener extends NameInputDialog {
    final ZipArchiveTask owner;

    ZipOverwriteClickListener(ZipArchiveTask owner, ContextHelper contextHelper, String name) {
        super(contextHelper, name, false, R.string.menu_compress);
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // rootPath is joined without a separator, so it has to end with one.
        if(FileStreams.exists(this.owner.host.rootPath + this.getInputText())) {
            // An existing name leaves the dialog open so another name can be typed.
            this.owner.host.contextHelper.showToast(R.string.file_already_exists);
        } else {
            this.dialog.dismiss();
            // The spinner position is used as the compression option.
            ZipArchiveTask.startCompression(this.owner, this.owner.host.rootPath + this.getInputText(), this.nameSpinner.getSelectedItemPosition());
        }

    }
}
