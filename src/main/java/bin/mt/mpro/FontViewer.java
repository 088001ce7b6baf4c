package bin.mt.mpro;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;

/**
 * Shows the font file a VIEW intent names: sample text at a few sizes, or that it cannot be read.
 */
public class FontViewer extends BaseActivity {
	private static final int[] SIZES = {12, 18, 24, 36, 48};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.font_viewer);
		File file = new File(getIntent().getData().getPath());
		TextView name = findViewById(R.id.font_name);
		name.setText(file.getName());
		Typeface typeface = load(file);
		if (typeface == null) {
			name.append("\n\n" + getString(R.string.font_broken));
			return;
		}
		LinearLayout samples = findViewById(R.id.font_samples);
		for (int size : SIZES) {
			TextView sample = new TextView(this);
			sample.setTypeface(typeface);
			sample.setTextSize(size);
			sample.setPadding(0, size / 2, 0, 0);
			sample.setText(R.string.font_sample);
			samples.addView(sample);
		}
	}

	/**
	 * Null for a file that is not a TrueType, OpenType or collection font, or that the system
	 * cannot load (it then answers with its default face).
	 */
	private static Typeface load(File file) {
		try (FileInputStream in = new FileInputStream(file)) {
			byte[] magic = new byte[4];
			if (in.read(magic) != 4)
				return null;
			String tag = new String(magic, "ISO-8859-1");
			if (!tag.equals("\0\1\0\0") && !tag.equals("OTTO") && !tag.equals("true") && !tag.equals("ttcf"))
				return null;
			Typeface typeface = Typeface.createFromFile(file);
			return typeface == Typeface.DEFAULT ? null : typeface;
		} catch (Exception e) {
			return null;
		}
	}
}
