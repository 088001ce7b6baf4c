/*
 * Lists the dictionary files that FileRepository holds. A tap opens one in TextEditor, and a long
 * press offers rename and delete through FileMenuClickListener. The list is redrawn on each
 * resume, after FileRepository.runPayload.
 */
package bin.mt.apk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.io.File;

import bin.mt.edit.TextEditor;
import bin.mt.mpro.BaseActivity;
import bin.mt.mpro.R;
import unnamed.DialogBuilder;
import unnamed.DictionaryListAdapter;
import unnamed.FileMenuClickListener;
import unnamed.FileRepository;

/**
 * The dictionaries: tap one to open it as text, long press to rename or delete it.
 */
public class DictionaryManager extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private BaseAdapter adapter;

	public static BaseAdapter getAdapter(DictionaryManager manager) {
		return manager.adapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arsc_list_activity);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		setTitle(R.string.tm_dictionaries);
		ListView listView = (ListView) findViewById(R.id.list);
		// Kept in a field so FileMenuClickListener can refresh the list through getAdapter after a
		// rename or delete.
		listView.setAdapter(adapter = new DictionaryListAdapter(this, (byte) 0));
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs before the list is redrawn on every resume, including the first and any return from
		// the editor.
		FileRepository.runPayload();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is passed straight to FileRepository.getFile, so the adapter and the
		// repository must keep the same order.
		startActivity(new Intent(this, TextEditor.class).setData(Uri.fromFile(FileRepository.getFile(position))));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		File file = FileRepository.getFile(position);
		// Drops the extension's length from the end; Math.max gives an empty title instead of an
		// exception for a name shorter than the extension.
		String name = file.getName().substring(0, Math.max(0, file.getName().length() - FileRepository.extension.length()));
		new DialogBuilder(this).setTitle(name)
				.setItems(new CharSequence[]{getString(R.string.menu_rename), getString(R.string.menu_delete)}, new FileMenuClickListener(this, name, file))
				.show();
		return true;
	}
}
