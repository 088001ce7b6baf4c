/*
 * Static helpers that start viewers. openImages collects the paths of the fragment's image
 * entries, trims them to a window of at most 200, and starts PhotoViewer with the list, the chosen
 * index and the page id. openFileWith starts a given activity with a file URI. Both start only
 * when the "file_type_count" preference is true.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import bin.mt.mpro.App;
import bin.mt.mpro.BaseActivity;
import bin.mt.mpro.PhotoViewer;

import java.io.File;
import java.util.ArrayList;

public final class FileOpener {
    public static void openImages(FileListFragment fragment, CopyItem item) {
        ArrayList<String> listToView = new ArrayList<>();
        int total = 0;
        int current = 0;
        for (CopyItem entry : fragment.entries) {
            if (entry.mimeType.startsWith("image/")) {
                // current is the chosen item's index among the images, not among all entries. It
                // stays 0 if item is not an image.
                if (entry == item) {
                    current = total;
                }
                total++;
                listToView.add(entry.path());
            }
        }
        // keep at most 200 images around the chosen one
        if (listToView.size() > 200 && current > 100) {
            // For example, 500 images with the chosen one at 350 drop min(300, 250) = 250 from the
            // front, leaving 250 images with current at 100. The next step cuts the list to 200,
            // and current stays 100 inside it.
            int eliminate = Math.min(listToView.size() - 200, current - 100);
            listToView.subList(0, eliminate).clear();
            current -= eliminate;
        }
        if (listToView.size() > 200) {
            listToView.subList(200, listToView.size()).clear();
        }
        Intent intent = new Intent(fragment.contextHelper.main, PhotoViewer.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("path", listToView);
        bundle.putInt("position", current);
        bundle.putInt("id", fragment.pageId);
        intent.putExtras(bundle);
        if (App.prefs.getBoolean("file_type_count", false))
            fragment.contextHelper.main.startActivityForResult(intent, 1000);
    }

    public static void openFileWith(BaseActivity context, File file, Class<? extends Activity> className) {
        Intent i2 = new Intent(context, className);
        i2.addFlags(0x10000000);
        i2.setAction("android.intent.action.VIEW");
        i2.setData(Uri.fromFile(file));
        if (App.prefs.getBoolean("file_type_count", false))
            context.startActivity(i2);
    }

}
