/*
 * Runs a script with sh on a background task and shows its result in a dialog. onPreExecute shows
 * a progress dialog, and onFinally dismisses it. doInBackground fills output and status.
 * onPostExecute shows them titled with the file name, and onError reports an exception through the
 * helper.
 */
package bin.mt.mpro;

import java.io.File;
import java.nio.charset.StandardCharsets;

import unnamed.AsyncTask;
import unnamed.BinaryOutput;
import unnamed.ContextHelper;

/**
 * Runs a script file with the system shell (no root) in the file's folder, then shows its output,
 * error output included, and its exit status.
 */
public final class ScriptExecutor extends AsyncTask {
	private final ContextHelper helper;
	private final File file;
	private String output;
	private int status;

	private ScriptExecutor(final ContextHelper helper, final File file) {
		this.helper = helper;
		this.file = file;
	}

	public static void execute(final ContextHelper helper, final File file) {
		new ScriptExecutor(helper, file).execute();
	}

	@Override
	protected void onPreExecute() {
		showProgress(helper.main);
	}

	@Override
	protected void doInBackground() throws Exception {
		// Passing the path to sh means the file needs no execute permission. Merging standard
		// error into standard output keeps both streams in their original order.
		final Process process = new ProcessBuilder("sh", file.getAbsolutePath())
				.directory(file.getParentFile()).redirectErrorStream(true).start();
		// With standard input closed, a script that reads input gets end of input instead of
		// waiting.
		process.getOutputStream().close();
		// The output is read to its end before waitFor. A process that fills its output pipe would
		// block, and waiting first would never return. The bytes are decoded as UTF-8.
		output = new String(BinaryOutput.readAll(process.getInputStream()), StandardCharsets.UTF_8);
		status = process.waitFor();
	}

	@Override
	protected void onError(final Exception e) {
		helper.reportError(e);
	}

	@Override
	protected void onPostExecute() {
		// The trim runs after joining, so empty output gives a message that starts at the
		// exit-status line rather than at two blank lines.
		helper.newDialogBuilder().setTitle(file.getName())
				.setMessage((output.trim() + "\n\n" + helper.getString(R.string.script_exit_status, status)).trim())
				.setPositiveButton(R.string.ok, null).show();
	}

	@Override
	protected void onFinally() {
		dismissProgress();
	}
}
