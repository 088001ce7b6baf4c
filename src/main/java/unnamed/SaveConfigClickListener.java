/*
 * Collects the references to an FTP connection form's fields, its settings object and its dialog,
 * and on a click passes all of them, in that order, to FtpConfigs.saveConfig, which does the
 * reading and saving.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

final class SaveConfigClickListener implements View.OnClickListener {
	/**
	 * Kept as views rather than their text, so saveConfig sees what is typed at the moment of the
	 * click, not at construction.
	 */
	final EditText host, port, user, password, path, name, encoding;
	final ContextHelper helper;
	final FtpConnectionSettings config;
	final CheckBox passive, anonymous;
	final AlertDialogHolder dialog;

	SaveConfigClickListener(EditText host, EditText port, EditText user, EditText password, EditText path, EditText name, EditText encoding,
			ContextHelper helper, FtpConnectionSettings config, CheckBox passive, CheckBox anonymous, AlertDialogHolder dialog) {
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
		this.path = path;
		this.name = name;
		this.encoding = encoding;
		this.helper = helper;
		this.config = config;
		this.passive = passive;
		this.anonymous = anonymous;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		FtpConfigs.saveConfig(host, port, user, password, path, name, encoding, helper, config, passive, anonymous, dialog);
	}
}
