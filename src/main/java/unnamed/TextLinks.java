package unnamed;

import android.text.Spannable;
import android.widget.TextView;

import bin.mt.mpro.BaseActivity;

/**
 * TextViewUtils' links under the names the purchase options use.
 */
final class TextLinks {
	static void addLink(String token, Spannable text, BaseActivity activity) {
		TextViewUtils.linkify(token, text, activity);
	}

	static void enableLinks(TextView view) {
		TextViewUtils.enableLinks(view);
	}
}
