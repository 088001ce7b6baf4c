/*
 * Static helpers for text views: setting text that a long press copies to the clipboard, a
 * self-scrolling single line, and clickable spans that copy a token through the activity.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import bin.mt.mpro.BaseActivity;

/**
 * Text views whose text a long press copies.
 */
public final class TextViewUtils {
	/**
	 * The text is set before the listener is attached; the listener reads the view's text on each
	 * long press.
	 */
	public static void setText(TextView view, String text) {
		view.setText(text);
		copyOnLongClick(view);
	}

	public static void copyOnLongClick(final TextView view) {
		view.setOnLongClickListener(v -> {
			Context context = v.getContext();
			((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
					.setPrimaryClip(ClipData.newPlainText(null, view.getText()));
			Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show();
			// Returning true consumes the long press, so no other long-click handling follows.
			return true;
		});
	}

	/**
	 * One line that scrolls by itself when the text is longer.
	 */
	public static void enableMarquee(TextView view) {
		view.setSingleLine(true);
		view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 makes the marquee repeat forever.
		view.setMarqueeRepeatLimit(-1);
		// A marquee scrolls only while the view is selected.
		view.setSelected(true);
	}

	/**
	 * Makes the first place of token in text a link that copies the token.
	 */
	public static void linkify(final String token, Spannable text, final BaseActivity activity) {
		// An empty token links nothing, and otherwise only its first occurrence gets the span.
		int start = token.isEmpty() ? -1 : text.toString().indexOf(token);
		if (start < 0) return;
		// The span covers exactly the token, and EXCLUSIVE_EXCLUSIVE keeps text inserted at either
		// edge out of it. Clicks reach it only once enableLinks has set the link movement method.
		text.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				activity.copyText(token, R.string.copied);
			}
		}, start, start + token.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	public static void enableLinks(TextView view) {
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public static void enableLinks(AlertDialogHolder dialog) {
		// android.R.id.message is the view in which an AlertDialog shows its message text.
		enableLinks((TextView) dialog.findViewById(android.R.id.message));
	}
}
