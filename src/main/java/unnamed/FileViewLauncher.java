/*
 * Acts as a file callback that opens an extracted file in the chosen activity class. It builds an
 * ACTION_VIEW intent carrying the file's URI and the new-task flag, and starts it from the page's
 * main activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import bin.mt.mpro.Main;

import java.io.File;

final class FileViewLauncher implements FileCallback
{
    private final ArchiveFolderPage folder;
    private final Class targetActivity;

    FileViewLauncher(ArchiveFolderPage folder, Class targetActivity)
    {
        this.folder = folder;
        this.targetActivity = targetActivity;
    }

    @Override
    public final void onFile(File out)
    {
        ActivityContext browserOwner = folder;
        Class<?> activityClass = targetActivity;

        Main main = browserOwner.contextHelper.main;
        Intent intent = new Intent(main, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.fromFile(out));
        main.startActivity(intent);
    }
}
