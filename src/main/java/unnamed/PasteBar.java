package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import bin.mt.mpro.Main;

/** The bar of the FTP pane's move mode: Paste moves the entries into the shown folder, Cancel ends it. */
final class PasteBar implements View.OnClickListener {
	final FtpFileList page;
	final View bar;

	PasteBar(FtpFileList page) {
		this.page = page;
		Main main = page.contextHelper.main;
		bar = main.inflate(R.layout.ftp_paste_bar);
		bar.findViewById(R.id.paste).setOnClickListener(this);
		bar.findViewById(R.id.cancel).setOnClickListener(this);
		((FrameLayout) main.findViewById(android.R.id.content)).addView(bar,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	@Override
	public final void onClick(View v) {
		// a refused target keeps the bar for another folder
		if (v.getId() == R.id.paste && !page.pasteAction.paste()) {
			return;
		}
		page.moveMode = false;
		page.pasteAction = null;
		((ViewGroup) bar.getParent()).removeView(bar);
	}
}
