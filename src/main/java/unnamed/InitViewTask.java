/*
 * Loads the document named by the editor's intent data in the background, then connects the
 * editor's list view to an adapter over its strings. doInBackground sets the editor's uri,
 * resource table and parsed document. It also sizes the filter-position array to the string count,
 * so a search has one slot for each string. onPostExecute then attaches the adapter and the scroll
 * and click listeners.
 */
package unnamed;

import bin.mt.apk.AXmlStringsEditor;

public final class InitViewTask extends AsyncTask {

  final AXmlStringsEditor editor;

  public InitViewTask(AXmlStringsEditor editor) {
    this.editor = editor;
  }

  @Override
  protected final void doInBackground() throws Exception {
    AXmlStringsEditor.setUri(editor, editor.getIntent().getData());
    AXmlStringsEditor.setReader(editor, ResourceTable.forFile(new java.io.File(AXmlStringsEditor.getUri(editor).getPath())));
    AXmlStringsEditor.setDocument(editor, ManifestDocument.parse(UriResolver.openInput(AXmlStringsEditor.getUri(editor))));
    AXmlStringsEditor.setFilteredPositions(editor, new int[AXmlStringsEditor.getDocument(editor).strings.items.size()]);
  }

  @Override
  protected final void onPreExecute() {
    showProgress(editor, R.string.loading);
  }

  @Override
  protected final void onError(Exception e) {
    editor.showError(e, true);
  }

  @Override
  protected final void onPostExecute() {
    AXmlStringsEditor.getListView(editor).setAdapter(AXmlStringsEditor.setAdapter(editor, new FastScrollAdapter(new StringsAdapter(editor, (byte) 0))));
    AXmlStringsEditor.getListView(editor).setOnScrollListener(new ListScrollListener(this));
    AXmlStringsEditor.getAdapter(editor).attach(AXmlStringsEditor.getListView(editor));
    AXmlStringsEditor.getAdapter(editor).enabled = true;
    AXmlStringsEditor.getAdapter(editor).refresh();
    // Click handling is attached last, after the adapter has been attached and refreshed.
    AXmlStringsEditor.getListView(editor).setOnItemClickListener(editor);
  }

  @Override
  protected final void onFinally() {
    dismissProgress();
  }
}
