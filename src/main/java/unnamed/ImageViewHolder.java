package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import bin.mt.mpro.PhotoViewer;
import bin.mt.mpro.R;
import bin.mt.ui.subscaleview.SubsamplingScaleImageView;

import uk.co.senab.photoview.PhotoView;

/**
 * Decodes one page's picture off the UI thread and shows it: a picture over 4096 pixels a side in
 * the subsampling view, a GIF in the plain view, others in the PhotoView. One that cannot be
 * decoded gets the placeholder (HidePhotoRunnable).
 */
final class ImageViewHolder implements Runnable {
	private static final int MAX_SIDE = 4096;
	final PhotoPagerAdapter viewer;
	private final int index;
	private final View page;

	ImageViewHolder(PhotoPagerAdapter viewer, int index, View page) {
		this.viewer = viewer;
		this.index = index;
		this.page = page;
	}

	@Override
	public final void run() {
		final PhotoView photo = page.findViewById(R.id.photo_view);
		final SubsamplingScaleImageView large = page.findViewById(R.id.photo_large);
		final ImageView plain = page.findViewById(R.id.photo_plain);
		String path = PhotoViewer.getImagePaths(viewer.listener)[index];
		Bitmap bitmap = null;
		ImageView target = photo;
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bounds);
			if (bounds.outWidth > 0 && bounds.outHeight > 0) {
				if (Math.max(bounds.outWidth, bounds.outHeight) > MAX_SIDE) {
					target = large;
					bitmap = SubsamplingScaleImageView.decode(path, bounds.outWidth, bounds.outHeight, MAX_SIDE);
				} else {
					if ("image/gif".equals(bounds.outMimeType))
						target = plain;
					bitmap = BitmapFactory.decodeFile(path);
				}
			}
		} catch (OutOfMemoryError e) {
			bitmap = null;
		}
		if (bitmap == null) {
			page.post(new HidePhotoRunnable(this, index, photo, large, plain, page));
			return;
		}
		final Bitmap shown = bitmap;
		final ImageView view = target;
		page.post(() -> {
			view.setImageBitmap(shown);
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(viewer.listener);
		});
	}
}
