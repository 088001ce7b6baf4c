package bin.mt.mpro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import unnamed.PhotoPagerAdapter;

/**
 * Pages through the pictures of the "path" list, from "position" on, or the one picture a VIEW
 * intent names. A tap shows or hides the name bar. On leaving, result 1 hands back the page "id"
 * and the name of the picture shown last, which that page then marks.
 */
public class PhotoViewer extends BaseActivity implements View.OnClickListener {
	/**
	 * The pictures' paths; one that cannot be shown is set to "".
	 */
	private String[] paths;
	private ArrayList<String> files;
	private ViewPager pager;
	private TextView titleView;

	public static String[] getImagePaths(PhotoViewer viewer) {
		return viewer.paths;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_viewer);
		Intent intent = getIntent();
		files = intent.getStringArrayListExtra("path");
		Uri data = intent.getData();
		if (files == null) {
			files = new ArrayList<>();
			if (data != null)
				files.add(data.getPath());
		}
		paths = files.toArray(new String[0]);
		titleView = findViewById(R.id.photo_title);
		pager = findViewById(R.id.photo_pager);
		pager.setAdapter(new PhotoPagerAdapter(this));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateTitle(position);
			}
		});
		int position = Math.max(0, intent.getIntExtra("position", 0));
		pager.setCurrentItem(position, false);
		updateTitle(position);
	}

	private void updateTitle(int position) {
		if (position < paths.length)
			titleView.setText(new File(files.get(position)).getName() + " (" + (position + 1) + "/" + paths.length + ")");
	}

	@Override
	public void onClick(View view) {
		titleView.setVisibility(titleView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	@Override
	public void finish() {
		int position = pager.getCurrentItem();
		if (position < paths.length) {
			ArrayList<String> names = new ArrayList<>();
			names.add(new File(files.get(position)).getName());
			setResult(1, new Intent().putExtra("id", getIntent().getIntExtra("id", 0)).putStringArrayListExtra("name", names));
		}
		super.finish();
	}
}
