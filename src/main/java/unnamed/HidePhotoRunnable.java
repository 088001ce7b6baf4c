/*
 * Runnable that swaps one image slot for its load_wrap placeholder. It blanks the stored path at
 * index, hides the photo, subsampling and plain image views, and shows the placeholder.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import bin.mt.mpro.PhotoViewer;
import bin.mt.mpro.R;
import bin.mt.ui.subscaleview.SubsamplingScaleImageView;

import uk.co.senab.photoview.PhotoView;

final class HidePhotoRunnable implements Runnable {
    private final ImageViewHolder owner;
    private final int index;
    private final PhotoView photoView;
    private final SubsamplingScaleImageView subsamplingView;
    private final ImageView imageView;
    private final View rootView;

    HidePhotoRunnable(ImageViewHolder holder, int i, PhotoView photo, SubsamplingScaleImageView subsampling, ImageView image, View view) {
        this.owner = holder;
        this.index = i;
        this.photoView = photo;
        this.subsamplingView = subsampling;
        this.imageView = image;
        this.rootView = view;
    }

    @Override
    public final void run() {
        int i = this.index;
        // The path is set to an empty string rather than removed, so the other entries keep their
        // positions in the array.
        PhotoViewer.getImagePaths(owner.viewer.listener)[i] = "";
        // Gone, so the hidden views take no space.
        photoView.setVisibility(View.GONE);
        subsamplingView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        // load_wrap is looked up under rootView on each run, so rootView has to contain that id or
        // the next call fails on a null view.
        View findViewById = rootView.findViewById(R.id.load_wrap);
        // Tapping the placeholder goes to the viewer's listener.
        findViewById.setVisibility(View.VISIBLE);
        findViewById.setOnClickListener(owner.viewer.listener);
    }
}
