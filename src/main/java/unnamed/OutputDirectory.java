package unnamed;

import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import bin.mt.mpro.R;

import java.io.File;

/**
 * The folder where the app writes what it makes from other files.
 */
final class OutputDirectory {
	static File get() {
		return new File(Environment.getExternalStorageDirectory(), "Output");
	}

	/**
	 * The choices of a destination spinner: the source's folder, then this folder.
	 */
	static void fillSpinner(Spinner spinner) {
		ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_spinner_item,
				new String[]{spinner.getContext().getString(R.string.same_folder), get().getPath()});
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}
}
