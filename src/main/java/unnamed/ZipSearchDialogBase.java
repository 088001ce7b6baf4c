package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import bin.mt.mpro.Main;
import bin.mt.mpro.R;

/**
 * The search of a zip page: the text (or hex bytes) to find in the entries, and whether binary
 * XML is read with the names of resources.arsc. onSearch runs off the UI thread with the
 * progress panel searchTask; onSearchCancelled then shows what was found, also after a cancel.
 */
abstract class ZipSearchDialogBase implements View.OnClickListener {
	final ContextHelper helper;
	final AlertDialogHolder dialog;
	final EditText queryField;
	final Spinner typeSpinner;
	final CheckBox arscBox;
	DualProgressPanel searchTask;

	ZipSearchDialogBase(ContextHelper helper) {
		this.helper = helper;
		LinearLayout root = new LinearLayout(helper.main);
		root.setOrientation(LinearLayout.VERTICAL);
		int padding = DensityUtil.dp(20);
		root.setPadding(padding, padding, padding, 0);
		queryField = new EditText(helper.main);
		queryField.setSingleLine(true);
		queryField.setHint(R.string.zip_search_hint);
		typeSpinner = new Spinner(helper.main);
		typeSpinner.setAdapter(new ArrayAdapter<>(helper.main, android.R.layout.simple_spinner_dropdown_item,
				helper.main.getResources().getStringArray(R.array.zip_search_types)));
		arscBox = new CheckBox(helper.main);
		arscBox.setText(R.string.zip_search_arsc);
		root.addView(queryField);
		root.addView(typeSpinner);
		root.addView(arscBox);
		dialog = helper.newDialogBuilder().setTitle(R.string.menu_sort).setView(root)
				.setPositiveButton(R.string.ok, null).setNegativeButton(R.string.cancel, null).show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this);
	}

	protected abstract void onSearch(String query, int type, boolean isArsc);

	protected abstract void onSearchCancelled();

	@Override
	public final void onClick(View view) {
		final String query = queryField.getText().toString();
		if (TextUtils.isEmpty(query))
			return;
		dialog.dismiss();
		final int type = typeSpinner.getSelectedItemPosition();
		final boolean isArsc = arscBox.isChecked();
		searchTask = new DualProgressPanel(helper).setDefaultTitle().setMessage(query).show();
		new Thread(() -> {
			onSearch(query, type, isArsc);
			Main.postOnUi(() -> {
				searchTask.dialog.dismiss();
				onSearchCancelled();
			});
		}).start();
	}
}
