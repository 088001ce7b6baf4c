package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bin.mt.mpro.PhotoViewer;
import bin.mt.mpro.R;

/**
 * The photo viewer's pages, one picture each, loaded when the pager makes the page.
 */
public final class PhotoPagerAdapter extends PagerAdapter {
	/**
	 * The viewer, which also hears the taps on a page.
	 */
	final PhotoViewer listener;

	public PhotoPagerAdapter(PhotoViewer viewer) {
		listener = viewer;
	}

	@Override
	public int getCount() {
		return PhotoViewer.getImagePaths(listener).length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = LayoutInflater.from(listener).inflate(R.layout.photo_page, container, false);
		container.addView(page);
		new Thread(new ImageViewHolder(this, position, page)).start();
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object page) {
		container.removeView((View) page);
	}

	@Override
	public boolean isViewFromObject(View view, Object page) {
		return view == page;
	}
}
