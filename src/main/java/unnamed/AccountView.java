package unnamed;

import android.support.v7.widget.Toolbar;

/**
 * The account header: the top toolbar's title shows the account's nickname, or a word on its
 * state while logged out.
 */
public final class AccountView {
	private final Toolbar toolbar;

	public AccountView(Toolbar toolbar) {
		this.toolbar = toolbar;
	}

	void setStatus(int text) {
		toolbar.setTitle(text);
	}

	void setUserName(String name) {
		toolbar.setTitle(name);
	}
}
