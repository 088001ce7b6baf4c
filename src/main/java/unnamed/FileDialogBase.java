/*
 * Chooses a dictionary file from FileRepository and saves the current dictionary into it. The
 * constructor refreshes the repository, shows one radio row per file, and restores the previous
 * choice by name. Pressing select loads the Dictionary and starts a thread that spins until the
 * subclass's isBusy returns false. That thread then posts the same Runnable to the UI thread,
 * where the file is backed up and rewritten. The neutral button opens NewFileDialog, but only on a
 * verified, premium device.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import bin.mt.mpro.BaseActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;

public abstract class FileDialogBase implements DialogInterface.OnClickListener, View.OnClickListener, AdapterView.OnItemClickListener, Runnable {

    /**
     * Static, so the chosen file name carries over to the next dialog; the constructor matches it
     * by name, not by index.
     */
    private static String lastSelected;
    AlertDialogHolder dialog;
    public boolean hasSelection = false;
    public boolean dismissed = false;
    public boolean dismissable = true;
    protected final BaseActivity activity;
    protected boolean running;
    AlertDialogHolder previewDialog = null;
    View dialogView = null;
    /**
     * Index into FileRepository, also read by FileListAdapter to decide which radio button is
     * checked.
     */
    int selectedIndex = 0;
    protected Dictionary selected;
    ListView listView;
    BaseAdapter adapter;
    /**
     * The thread that pressed select; run compares against it to tell its waiting pass from its
     * saving pass.
     */
    private Thread worker;

    public FileDialogBase(BaseActivity activity) {
        this.activity = activity;
        // Rebuilds the file list before the adapter first asks for a count.
        FileRepository.runPayload();
        View view = activity.inflate(R.layout.titled_list_dialog);
        listView = view.findViewById(R.id.listView);
        ListViewUtils.applyStyle(listView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter = new FileListAdapter(this, (byte) 0));
        listView.setDivider(null);
        ((TextView) view.findViewById(R.id.customTitle)).setText(R.string.dictionary_choose);
        dialog = new DialogBuilder(activity)
                .setView(view)
                .setPositiveButton(R.string.btn_select, this)
                .setNegativeButton(R.string.cancel, null)
                .setNeutralButton(R.string.btn_new, null)
                .show();
        MessageDialogs.removeDialogPadding(dialog);
        View title = dialog.findViewById(R.id.customTitle);
        // Bottom padding becomes a third of the top padding, e.g. a top of 24 px gives a bottom of
        // 8 px.
        title.setPadding(title.getPaddingLeft(), title.getPaddingTop(), title.getPaddingRight(), title.getPaddingTop() / 3);
        // The listener is set on the button itself after show, so New clicks go to onClick(View).
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(this);
        // With no visible files on a premium device, the new-file prompt opens straight away; the
        // null argument selects the View overload.
        if (FileRepository.count() == 0 && DeviceUtils.isPremium()) {
            onClick(null);
        }
        if (lastSelected != null) {
            for (int i = 0; i < FileRepository.count(); i++) {
                if (lastSelected.equals(FileRepository.getFile(i).getName())) {
                    selectedIndex = i;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If the index is not below the visible count, e.g. an empty list, pressing select does
        // nothing.
        if (selectedIndex < FileRepository.count()) {
            worker = Thread.currentThread();
            selected = FileRepository.getEntry(selectedIndex);
            try {
                selected.load();
                new Thread(this).start();
            } catch (Exception e) {
                // If loading fails, the message is shown and no save thread is started.
                activity.showMessage(R.string.error_title, e.getMessage(), false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (!DeviceUtils.isVerified()) {
            activity.showToast(R.string.login_required);
            return;
        }
        if (!DeviceUtils.isPremium()) {
            activity.showToast(R.string.premium_required);
            return;
        }
        new NewFileDialog(this, activity)
                .setTitle(R.string.btn_new)
                .show(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        lastSelected = FileRepository.getFile(position).getName();
        adapter.notifyDataSetChanged();
    }

    public abstract boolean isBusy();

    @Override
    public void run() {
        // First pass, on the started thread: wait until the subclass is idle, then repost to the
        // UI thread. Second pass, on the recorded thread: do the save.
        if (Thread.currentThread() != worker) {
            while (isBusy()) ;
            activity.runOnUiThread(this);
            return;
        }
        File file = FileRepository.getFile(selectedIndex);
        if (file.exists()) {
            // The existing file is backed up before it is overwritten.
            FileStreams.backup(file);
        }
        boolean saved;
        try {
            Dictionary dictionary = selected;
            StringBuilder builder = new StringBuilder(1024);
            // Only entries whose translation differs from the source are written
            for (CacheEntry entry : dictionary.entries) {
                String source = entry.source;
                String translation = entry.translation;
                if (source != null && translation != null && !source.equals(translation)) {
                    // Each pair becomes a block of four CRLF-terminated lines: "{", the quoted
                    // escaped source, the quoted escaped translation, and "}".
                    builder.append('{');
                    builder.append("\r\n");
                    builder.append("  \"");
                    builder.append(StringEscaper.escape(source));
                    builder.append('"');
                    builder.append("\r\n");
                    builder.append("  \"");
                    builder.append(StringEscaper.escape(translation));
                    builder.append('"');
                    builder.append("\r\n");
                    builder.append('}');
                    builder.append("\r\n");
                }
            }
            saved = FileDeleter.write(file, builder.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.log(e);
            saved = false;
        }
        activity.showToast(saved ? R.string.saved : R.string.dictionary_save_failed);
    }
}
