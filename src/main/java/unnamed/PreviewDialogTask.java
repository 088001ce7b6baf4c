/*
 * Confirms a batch rename template. It expands each selected entry's new name from the name
 * template plus an optional text replacement, then checks each old/new pair through a PairMap
 * seeded with the current listing. It shows a colored old > new preview. If any pair is rejected,
 * only an OK button appears; otherwise Yes hands both name arrays and the folder to
 * RenameConfirmListener.
 */
package unnamed;

import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import bin.mt.mpro.R;

public final class PreviewDialogTask extends EditDialogBase {
	
	final RenameDialogHolder session;
	final List items;
	final String folder;
	
	public PreviewDialogTask(RenameDialogHolder session, ContextHelper context, List items, String folder) {
		super(context);
		this.session = session;
		this.items = items;
		this.folder = folder;
	}
	
	@Override
	public final void onConfirm() {
		//テンプレートが初期値のままなら何もしない
		if (session.editor.getNameText().equals("{P}{S}") &&
				(session.editor.getExtText().length() == 0)) {
			session.editor.dialog.dismiss();
			return;
		}
		
		//文字列置き換え---------
		String nameTemp = session.editor.getNameText();
		String extTemp = session.editor.getExtText();
		String folderTemp = session.editor.getFolderText();
		// This flag is true when the ext field is non-empty; each occurrence of that text in a new
		// name is then replaced by the folder field's text.
		boolean isExtEmpty = extTemp.length() > 0;
		
		PairMap map = new PairMap(items.size());
		String[] oldNames = new String[items.size()];
		String[] newNames = new String[items.size()];
		// oldNames and newNames stay index-aligned, and the listener and rename task depend on
		// that pairing.
		for (int i = 0; i < oldNames.length; i++) {
			oldNames[i] = ((FtpEntry) items.get(i)).name;
			
			String oldName = oldNames[i];
			String newName = nameTemp;
			
			//////文字列置き換え-ここから
			int lastIndex = oldName.lastIndexOf('.');
			if (lastIndex != -1) { //拡張子あり
				if (newName.contains("{P}")) {
					newName = newName.replace("{P}", oldName.substring(0, lastIndex));
				}
				if (newName.contains("{S}")) {
					newName = newName.replace("{S}", oldName.substring(lastIndex, oldName.length()));
				}
			}
			else { //拡張子ありません
				if (newName.contains("{P}")) {
					newName = newName.replace("{P}", oldName);
				}
				if (newName.contains("{S}")) {
					newName = newName.replace("{S}", "");
				}
			}
			if (newName.contains("{O}")) {
				newName = newName.replace("{O}", String.valueOf(i + 1));
			}
			if (newName.contains("{Z}")) {
				newName = newName.replace("{Z}", String.valueOf(i));
			}
			//////文字列置き換え-ここまで
			newNames[i] = newName;
			
			if (isExtEmpty) {
				newNames[i] = newNames[i].replace(extTemp, folderTemp);
			}
		}
		
		//名前チェック----
		for (FtpEntry entry : session.ftp.entries) {
			map.add(entry.name);
		}
		
		//同じ名前が含まれていないか？-----
		ArrayList sameCheck = new ArrayList(oldNames.length);
		boolean isError = false;
		for (int i = 0; i < oldNames.length; i++) {
			boolean notSame = map.isValid(oldNames[i], newNames[i]);
			
			if (!notSame) {
				isError = true;
			}
			
			// Green marks a pair PairMap accepted, red one it rejected.
			final String style1 = notSame ? "<font color=\"#11aa11\">" : "<font color=\"#bb1111\">";
			final String style2 = "</font> > ";
			final String style3 = "</font>";
			sameCheck.add(Html.fromHtml(style1 + oldNames[i] + style2 + style1 + newNames[i] + style3));
		}
		
		//ダイアログ組み立て----
		View content = session.ftp.contextHelper.inflate(R.layout.dialog_content_list_view);
		((TextView) content.findViewById(R.id.dialog_contentText)).setText(R.string.message_renamePreview);
		ListView listView = (ListView) content.findViewById(R.id.dialog_contentList);
		ListViewUtils.applyStyle(listView);
		ArrayAdapter adapter = new ArrayAdapter(session.ftp.contextHelper.main, R.layout.dialog_content_list_item, sameCheck);
		listView.setAdapter(adapter);
		
		DialogBuilder builder = session.ftp.contextHelper.newDialogBuilder().setView(content);
		// A single rejected pair blocks the whole batch and replaces the header text.
		if (isError) {
			((TextView) content.findViewById(R.id.dialog_contentText)).setText(R.string.message_sameNameExists);
			builder.setPositiveButton(R.string.dialog_ok, null);
		}
		else {
			builder.setPositiveButton(R.string.dialog_yes, new RenameConfirmListener(this, oldNames, newNames, folder))
					.setNegativeButton(R.string.dialog_cancel, null);
		}
		builder.show();
	}
	
}
