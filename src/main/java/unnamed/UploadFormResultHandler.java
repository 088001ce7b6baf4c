/*
 * Receives a status code and two payload objects, and always dismisses the progress dialog before
 * reacting. Codes -3, -4 and -5 focus the form's first, second or third input and show a matching
 * message. Codes -1 and -2 report a connection failure or an unknown error. 0 shows one of two
 * messages depending on DeviceUtils.isAlternateMode. 1 closes the form and opens a WriteTask
 * dialog for the returned bytes.
 */
package unnamed;

final class UploadFormResultHandler implements ResultListener {

	private final UploadFormDialog owner;
	private final ProgressDialogHelper dialog;
	
	UploadFormResultHandler(UploadFormDialog host, ProgressDialogHelper progress) {
		owner = host;
		dialog = progress;
	}

	@Override
	public final void onResult(int status, Object param1, Object param2) {
		final UploadFormDialog host = owner;
		dialog.dismissQuietly();
		// negative codes report errors, 0 a progress step, 1 the finished data
		switch (status) {
			
			case -4:
				host.params.task.getEditText(1).requestFocus();
				host.params.activity.showMessageOnUi(R.string.keystore_bad_second);
			return;
			case -3:
				host.params.task.getEditText(0).requestFocus();
				host.params.activity.showMessageOnUi(R.string.keystore_bad_first);
			return;
			case 0:
				if (DeviceUtils.isAlternateMode()) {
					host.params.activity.showMessageOnUi(R.string.not_available);
				} else {
					host.params.activity.showMessageOnUi(R.string.premium_required);
				}
				break;
			case -2:
				host.params.activity.showErrorOnUi("Unknown error");
				return;
			case -1:
				host.params.activity.showMessageOnUi(R.string.connect_failed);
				return;
			case -5:
				host.params.task.getEditText(2).requestFocus();
				host.params.activity.showMessageOnUi(R.string.keystore_bad_third);
			return;
			case 1:
				
				host.params.task.dialog.dismiss();
				
				// param1 becomes the WriteTask's data and param2 its key, both cast to byte[].
				new WriteTask(host.params, host.params.activity,
					(byte[])param1, (byte[])param2)
				
					.setTitle(R.string.keystore_save_title)
					.setHint(R.string.keystore_password_hint)
					.show(true);
			break;
		}
	}
}
