/*
 * Loads the resource table in the background. It takes the uri from the launching intent and
 * parses the ArscFile. Then it prepares every type of every package and builds the names lookup.
 * It also takes the global string pool and gives matches one zeroed slot per string. After that,
 * onPostExecute wraps a ResourceEntryAdapter in a FastScrollAdapter and connects it to the list.
 * Errors are logged and shown, and the progress display opened in onPreExecute is closed in
 * onFinally.
 */
package unnamed;

import bin.mt.arsc.ArscEditor;

import java.util.Iterator;

public final class LoadTask extends AsyncTask {

    final ArscEditor editor;

    public LoadTask(ArscEditor editor) {
        this.editor = editor;
    }

    @Override
    protected final void doInBackground() throws Exception {
        // Obtain uri
        ArscEditor.setUri(editor, editor.getIntent().getData());
        // Parse arsc
        editor.arsc = ArscFile.parse(UriResolver.openInput(ArscEditor.getUri(editor)));
        Iterator iterator = editor.arsc.getPackages().iterator();
        while (iterator.hasNext()) {
            // Every type is prepared before ResourceNames is built from the same table.
            for (ArscType type : ((ArscPackage) iterator.next()).getTypes()) {
                type.prepare();
            }
        }
        editor.names = new ResourceNames(editor.arsc);
        editor.strings = editor.arsc.stringPool;
        // One int per string pool item, e.g. a pool of 300 strings gives 300 slots.
        editor.matches = new int[editor.strings.items.size()];
    }

    @Override
    protected final void onPreExecute() {
        showProgress(editor, R.string.loading);
    }

    @Override
    protected final void onError(Exception e) {
        ErrorLogger.log(e);
        editor.showError(e, true);
    }

    @Override
    protected final void onPostExecute() {
        ResourceEntryAdapter adapter = new ResourceEntryAdapter(editor);
        editor.adapter = new FastScrollAdapter(adapter);
        editor.listView.setAdapter(editor.adapter);

        editor.listView.setOnScrollListener(new ListScrollListener(this));

        // The adapter is attached and enabled before its first refresh; click handlers are
        // connected last.
        editor.adapter.attach(editor.listView);
        editor.adapter.enabled = true;
        editor.adapter.refresh();
        editor.listView.setOnItemClickListener(editor);
        editor.listView.setOnItemLongClickListener(editor);
    }

    @Override
    protected final void onFinally() {
        dismissProgress();
    }
}
