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

    private static String lastSelected;
    AlertDialogHolder dialog;
    public boolean hasSelection = false;
    public boolean dismissed = false;
    public boolean dismissable = true;
    protected final BaseActivity activity;
    protected boolean running;
    AlertDialogHolder previewDialog = null;
    View dialogView = null;
    int selectedIndex = 0;
    protected Dictionary selected;
    ListView listView;
    BaseAdapter adapter;
    private Thread worker;

    public FileDialogBase(BaseActivity activity) {
        this.activity = activity;
        FileRepository.runPayload();
        View view = activity.inflate(2131427431);
        listView = view.findViewById(2131296434);
        ListViewUtils.applyStyle(listView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter = new FileListAdapter(this, (byte) 0));
        listView.setDivider(null);
        ((TextView) view.findViewById(2131296663)).setText(2131624349);
        dialog = new DialogBuilder(activity)
                .setView(view)
                .setPositiveButton(2131624348, this)
                .setNegativeButton(2131624018, null)
                .setNeutralButton(2131624323, null)
                .show();
        MessageDialogs.removeDialogPadding(dialog);
        View title = dialog.findViewById(2131296663);
        title.setPadding(title.getPaddingLeft(), title.getPaddingTop(), title.getPaddingRight(), title.getPaddingTop() / 3);
        dialog.getButton(-3).setOnClickListener(this);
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
        if (selectedIndex < FileRepository.count()) {
            worker = Thread.currentThread();
            selected = FileRepository.getEntry(selectedIndex);
            try {
                selected.load();
                new Thread(this).start();
            } catch (Exception e) {
                activity.showMessage(2131624110, e.getMessage(), false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (!DeviceUtils.isVerified()) {
            activity.showToast(2131624448);
            return;
        }
        if (!DeviceUtils.isPremium()) {
            activity.showToast(2131624130);
            return;
        }
        new NewFileDialog(this, activity)
                .setTitle(2131624323)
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
        if (Thread.currentThread() != worker) {
            while (isBusy()) ;
            activity.runOnUiThread(this);
            return;
        }
        File file = FileRepository.getFile(selectedIndex);
        if (file.exists()) {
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
        activity.showToast(saved ? 2131624617 : 2131624128);
    }
}
