/*
 * Builds a dialog with the option list and a table for the chosen option's controls. load fills
 * items through the framework loader, a click picks an option and shows its controls, and start
 * runs that option over the target entries on a worker thread. Each translation is applied on the
 * UI thread. Progress goes through ProgressMessageHandler: message 0 after each entry, 2 when
 * done, 1 with the error text. cancelled is volatile because the progress dialog's cancel sets it
 * while the worker thread reads it.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TableLayout;

import bin.mt.apk.TranslationMode;
import bin.mt.mpro.R;

import java.util.ArrayList;

/**
 * The "translate with" dialog of a translation mode: the dictionaries and translators to choose
 * from, the chosen one's controls, and the run over the entries.
 */
public final class ImportDialog implements AdapterView.OnItemClickListener {
	final TranslationMode editor;
	public final AlertDialogHolder dialog;
	final ListView listView;
	final TableLayout options;
	public final ArrayList<TranslationOption> items = new ArrayList<>();
	public boolean firstRun = true;
	volatile boolean cancelled;
	/**
	 * -1 means no option is chosen; start refuses to run then.
	 */
	int selected = -1;

	public ImportDialog(TranslationMode mode) {
		editor = mode;
		View view = mode.inflate(R.layout.import_dialog);
		listView = (ListView) view.findViewById(R.id.import_list);
		listView.setOnItemClickListener(this);
		options = (TableLayout) view.findViewById(R.id.import_options);
		dialog = new DialogBuilder(mode).setTitle(R.string.tm_translate).setView(view)
				.setPositiveButton(R.string.ok, null)
				.setNegativeButton(R.string.cancel, null)
				.setNeutralButton(R.string.tm_refresh, null)
				.create();
	}

	/** Lists the options once the framework has loaded. */
	public void load() {
		selected = -1;
		options.removeAllViews();
		FrameworkLoader.ensureLoaded();
		FrameworkLoader.loadThen(editor, new PopulateListRunnable(this));
	}

	/** Shows the chosen option's controls again, with its languages brought up to date. */
	public void reopen() {
		// With no items yet, reopening loads the list from scratch.
		if (items.isEmpty()) {
			load();
		} else if (selected >= 0) {
			items.get(selected).reloadLanguages();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selected = position;
		listView.setItemChecked(position, true);
		options.removeAllViews();
		items.get(position).addTo(options);
	}

	/** Translates the selected entries, or all untranslated ones, with the chosen option. */
	void start() {
		// With no choice, or with a choice whose isChanged is false, start stops here with a toast
		// and leaves the dialog open.
		if (selected < 0 || !items.get(selected).isChanged()) {
			editor.showToast(R.string.tm_pick_option);
			return;
		}
		dialog.dismiss();
		TranslationOption option = items.get(selected);
		ArrayList<WordEntry> targets = new ArrayList<>();
		for (WordEntry entry : editor.entries) {
			// In toggled mode the selected entries are targets even when already translated;
			// otherwise only entries without a translation are.
			if (editor.toggled ? entry.isSelected() : entry.translation == null) targets.add(entry);
		}
		cancelled = false;
		ProgressDialogHelper progress = new ProgressDialogHelper(editor, R.string.processing_title).show();
		progress.setOnCancelListener(d -> cancelled = true);
		ProgressMessageHandler handler = new ProgressMessageHandler(this, progress);
		new Thread(() -> {
			try {
				option.load();
				// The flag is checked before each entry, so a cancel takes effect only after the
				// current translate call returns.
				for (int i = 0; i < targets.size() && !cancelled; i++) {
					WordEntry entry = targets.get(i);
					String translation = option.translate(entry.word);
					// A null result leaves the entry unchanged, but it still counts toward
					// progress.
					if (translation != null) {
						editor.runOnUiThread(() -> {
							entry.setTranslation(translation);
							editor.saveCallback.markModified();
							TranslationMode.updateCounter(editor);
						});
					}
					// arg1 is the count done and arg2 the total, so the third of ten entries sends
					// 3 and 10.
					handler.obtainMessage(0, i + 1, targets.size(), entry.word).sendToTarget();
				}
				handler.sendEmptyMessage(2);
			} catch (Throwable e) {
				ErrorLogger.log(e);
				// String.valueOf turns a null message into "null" rather than passing null.
				handler.obtainMessage(1, String.valueOf(e.getMessage())).sendToTarget();
			} finally {
				// reset runs after success, cancel or failure alike.
				option.reset();
			}
		}).start();
	}
}
