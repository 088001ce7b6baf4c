package unnamed;

import android.content.Intent;

import bin.mt.mpro.Main;

import java.io.File;
import java.util.HashSet;

/**
 * A removable card is written through a document tree that the user grants (request 1002, kept by
 * UriResolver.saveTreeUri). Entering a card that needs one asks for it, once per card and run.
 */
final class PathAccess {
	private static final HashSet<String> asked = new HashSet<>();

	static void check(Main main, String path) {
		String[] parts = path.split("/");
		if (!UriResolver.isAvailable() || parts.length < 3 || !parts[1].equals("storage") || parts[2].equals("emulated")
				|| parts[2].equals("self") || new File(path).canWrite() || UriResolver.resolve(path) != null
				|| !asked.add(parts[2]))
			return;
		new DialogBuilder(main).setMessage(main.getString(R.string.files_grant_access, "/storage/" + parts[2]))
				.setPositiveButton(R.string.ok, (dialog, which) ->
						main.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 1002))
				.setNegativeButton(R.string.cancel, null).show();
	}
}
