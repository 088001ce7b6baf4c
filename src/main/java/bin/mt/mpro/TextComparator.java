/*
 * Compares two text files and shows the result in a WebView. compare fills a dialog with the two
 * paths and the last-used options. startCompare stores the checkbox states in the static
 * inlineMode and options, then starts the activity with the paths as "first" and "second".
 * onCreate reads both files on a worker thread, splits them into lines and passes them to a
 * DiffDialogTask. Read errors and oversized files go to the same task type, run on the UI thread.
 * The static getters give helper classes access to the private progress dialog, WebView, Differ
 * and search views.
 */
package bin.mt.mpro;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import unnamed.CompareClickListener;
import unnamed.DialogBuilder;
import unnamed.DiffDialogTask;
import unnamed.DiffSource;
import unnamed.Differ;
import unnamed.FindResultListener;
import unnamed.FinishClickListener;
import unnamed.ProgressDialogHelper;
import unnamed.CompareInputsListener;
import unnamed.SearchHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * Shows the differences of two text files as an HTML table: every line, or with inlineMode only
 * the changes with 10 lines around them; a bar finds text in the page.
 */
public class TextComparator extends BaseActivity implements DialogInterface.OnCancelListener {
	/**
	 * 4 × 1024 × 1024 = 4,194,304 bytes. A file longer than this stops the reading before any of
	 * it is loaded.
	 */
	private static final long MAX_SIZE = 4 * 1024 * 1024;
	/**
	 * If both files together have more lines than this, the task runs with mode 2 on the UI
	 * thread. Otherwise it runs with mode 3 on the worker thread.
	 */
	private static final int CONFIRM_LINES = 20000;
	/**
	 * options and inlineMode are static, so the dialog opens with the last choice. They must be
	 * set before the activity starts, because onCreate builds the Differ from options.
	 */
	public static int options;
	/**
	 * Set in onCreate to "first → second" and used as the title.
	 */
	public static String fileName;
	public static boolean inlineMode;
	public WebView webView;
	private ProgressDialogHelper progress;
	private Differ differ;
	private SearchViews searchViews;

	public static final class SearchViews {
		public View bar;
		public EditText searchInput;
	}

	/**
	 * Asks for the two files, one in each field, and the options, then compares them.
	 */
	public static void compare(Main main, File first, File second) {
		View view = main.inflate(R.layout.compare_dialog);
		EditText firstText = view.findViewById(R.id.compare_first);
		EditText secondText = view.findViewById(R.id.compare_second);
		CheckBox inlineBox = view.findViewById(R.id.compare_inline);
		CheckBox spaceBox = view.findViewById(R.id.compare_ignore_space);
		firstText.setText(first.getPath());
		secondText.setText(second.getPath());
		inlineBox.setChecked(inlineMode);
		// The dialog only shows the ignore-space bit. startCompare then replaces options with that
		// bit alone or with 0.
		spaceBox.setChecked((options & Differ.IGNORE_SPACE) != 0);
		view.findViewById(R.id.compare_swap).setOnClickListener(new CompareInputsListener(firstText, secondText));
		new DialogBuilder(main).setTitle(R.string.compare_title).setView(view)
				.setPositiveButton(R.string.ok, new CompareClickListener(inlineBox, spaceBox, firstText, secondText, main))
				.setNegativeButton(R.string.cancel, null).show();
	}

	public static void startCompare(CheckBox inlineBox, CheckBox spaceBox, EditText firstText, EditText secondText, BaseActivity activity) {
		inlineMode = inlineBox.isChecked();
		options = spaceBox.isChecked() ? Differ.IGNORE_SPACE : 0;
		Intent intent = new Intent(activity, TextComparator.class);
		intent.putExtra("first", firstText.getText().toString());
		intent.putExtra("second", secondText.getText().toString());
		activity.startActivity(intent);
	}

	/**
	 * Swaps the texts of the two fields.
	 */
	public static void setEditTexts(EditText firstText, EditText secondText) {
		// The first text is copied into a String before its field is overwritten.
		String first = firstText.getText().toString();
		firstText.setText(secondText.getText());
		secondText.setText(first);
	}

	public static ProgressDialogHelper getProgress(TextComparator comparator) {
		return comparator.progress;
	}

	public static WebView getWebView(TextComparator comparator) {
		return comparator.webView;
	}

	public static Differ getDiffer(TextComparator comparator) {
		return comparator.differ;
	}

	public static SearchViews getSearchViews(TextComparator comparator) {
		return comparator.searchViews;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_comparator);
		Toolbar toolbar = findViewById(R.id.compare_toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar.setNavigationOnClickListener(new FinishClickListener(this));
		webView = findViewById(R.id.compare_web);
		webView.setFindListener(new FindResultListener(this));
		searchViews = new SearchViews();
		searchViews.bar = findViewById(R.id.compare_search_bar);
		searchViews.searchInput = findViewById(R.id.compare_search_input);
		SearchHandler handler = new SearchHandler(this);
		searchViews.searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Each change cancels the pending message 0 and schedules it again 300 ms later.
				// The search therefore runs once typing pauses for 300 ms.
				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, 300);
			}
		});
		findViewById(R.id.compare_search_prev).setOnClickListener(v -> webView.findNext(false));
		findViewById(R.id.compare_search_next).setOnClickListener(v -> webView.findNext(true));
		// The Differ is built here, so option changes made after this point do not affect this
		// comparison.
		differ = new Differ(options);
		File first = new File(getIntent().getStringExtra("first"));
		File second = new File(getIntent().getStringExtra("second"));
		fileName = first.getName() + " \u2192 " + second.getName();
		setTitle(fileName);
		// Cancelling the progress dialog finishes the activity through onCancel.
		progress = new ProgressDialogHelper(this, R.string.please_wait).show();
		progress.setOnCancelListener(this);
		new Thread(() -> {
			LinkedList<DiffSource> lines = new LinkedList<>();
			int count = 0;
			try {
				for (File file : new File[]{ first, second }) {
					// The size is checked before the file is read, so an oversized file is never
					// loaded into memory.
					if (file.length() > MAX_SIZE) {
						runOnUiThread(new DiffDialogTask(this, getString(R.string.compare_too_large, file.getName()), (byte) 0));
						return;
					}
					String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
					// Splits on CRLF, lone CR or LF. The limit of -1 keeps trailing empty strings,
					// so "a\nb\n" gives "a", "b" and "", and a final newline counts as an empty
					// last line.
					String[] fileLines = text.split("\r\n|\r|\n", -1);
					count += fileLines.length;
					lines.add(new DiffSource(Arrays.asList(fileLines)));
				}
			} catch (IOException e) {
				runOnUiThread(new DiffDialogTask(this, e.toString(), (byte) 0));
				return;
			}
			// Example: files of 15,000 and 6,000 lines make 21,000, which is more than 20,000.
			// That gives mode 2, posted to the UI thread.
			DiffDialogTask task = new DiffDialogTask(this, lines, count > CONFIRM_LINES ? 2 : 3, (byte) 0);
			if (count > CONFIRM_LINES) {
				runOnUiThread(task);
			} else {
				task.run();
			}
		}).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The string resource id also serves as the item id, and onOptionsItemSelected matches on
		// it.
		menu.add(0, R.string.compare_find, 0, R.string.compare_find).setIcon(android.R.drawable.ic_menu_search)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.string.compare_find) {
			searchViews.bar.setVisibility(View.VISIBLE);
			searchViews.searchInput.requestFocus();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// While the search bar is open, back hides it and clears the highlighted matches. Only the
		// next back leaves the screen.
		if (searchViews.bar.getVisibility() == View.VISIBLE) {
			searchViews.bar.setVisibility(View.GONE);
			webView.clearMatches();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		finish();
	}
}
