package unnamed;

import bin.mt.apk.DexEditor;

public final class LoadDexTask extends AsyncTask
{
	final DexEditor editor;
	
	public LoadDexTask(DexEditor editor)
	{
		super();
		
		this.editor = editor;
	}
	
	@Override
	protected final void doInBackground() throws Exception
	{
		// The dex is read from the uri the activity was started with. SaveDexTask later writes
		// back to the same uri.
		DexEditor.setUri(editor, editor.getIntent().getData());
		DexEditor.setDex(editor, new DexModel(UriResolver.openInput(DexEditor.getUri(editor))));
		
		// Index classes by the descriptor without its leading 'L' and trailing ';'
		for (WordRef ref: DexEditor.getDexFile(editor).classes.list())
		{
			String key = ref.type.descriptor.data.value;
			// For example, "Lcom/a/B;" becomes the key "com/a/B".
			key = key.substring(1, key.length() - 1);
			DexEditor.getClassMap(editor).put(key, ref);
		}
		
		// Built only after the map is filled, from its keys.
		DexEditor.setClassTree(editor, new ClassTree(editor, DexEditor.getClassMap(editor).keySet()));
		DexEditor.onDexLoaded(editor);
	}
	
	@Override
	protected final void onPreExecute()
	{
		showProgress(editor, R.string.loading);
	}
	
	@Override
	protected final void onError(Exception e)
	{
		editor.showError(e, true);
	}
	
	@Override
	protected final void onPostExecute()
	{
		// The list is set up only after the dex has loaded, with the adapter enabled before the
		// first refresh.
		DexEditor.getListView(editor).setAdapter(editor.adapter = new FastScrollAdapter(new IconAdapter(editor, (byte) 0)));
		DexEditor.getListView(editor).setOnScrollListener(new ListScrollListener(this));
		editor.adapter.attach(DexEditor.getListView(editor));
		editor.adapter.enabled = true;
		editor.adapter.refresh();
	}
	
	@Override
	protected final void onFinally()
	{
		dismissProgress();
	}
	
}
