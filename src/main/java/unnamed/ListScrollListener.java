package unnamed;

import android.widget.AbsListView;

import bin.mt.apk.AXmlStringsEditor;

/**
 * Checks the fast-scroll thumb again when a list starts or stops scrolling, once its rows are
 * laid out.
 */
final class ListScrollListener implements AbsListView.OnScrollListener {
	private final FastScrollAdapter adapter;

	ListScrollListener(LoadDexTask task) {
		adapter = task.editor.adapter;
	}

	ListScrollListener(LoadTask task) {
		adapter = task.editor.adapter;
	}

	ListScrollListener(InitViewTask task) {
		adapter = AXmlStringsEditor.getAdapter(task.editor);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		adapter.refresh();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
