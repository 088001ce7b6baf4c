/*
 * Holds the FTP form's input views and the context helper, and on every click passes them all to
 * FtpConfigs.testConnection. The constructor takes helper before encoding, the same order that
 * call uses.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

final class TestConnectionClickListener implements View.OnClickListener {
	final EditText host, port, user, password, path, encoding;
	final ContextHelper helper;

	TestConnectionClickListener(EditText host, EditText port, EditText user, EditText password, EditText path, ContextHelper helper, EditText encoding) {
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
		this.path = path;
		this.helper = helper;
		this.encoding = encoding;
	}

	@Override
	public final void onClick(View v) {
		FtpConfigs.testConnection(host, port, user, password, path, helper, encoding);
	}
}
