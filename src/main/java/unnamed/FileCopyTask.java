/*
 * Uploads the local selection into the current remote folder on a background task. It first builds
 * the copy queue from the selected items, expanding folders through the owner, then posts code 1.
 * For each queued entry it checks the remote folder for a clash, asks the BlockingTask source how
 * to resolve it, then creates the folder or uploads the file, posting progress through the owner's
 * handler. Each name written is added to the list's pendingNames, and cancellation is read from
 * the dialog between entries.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;

import bin.mt.mpro.R;

final class FileCopyTask extends AsyncTask {
	
	final CopyHandlerHost owner;
	final BlockingTask source;
	
	FileCopyTask(CopyHandlerHost owner, BlockingTask source) {
		this.owner = owner;
		this.source = source;
	}
	
	@Override
	protected final void doInBackground() {
		try {
			String localFolder, remoteFolder;
			int slash;
			
			owner.ftp.reconnectClient();
			// The queue is rebuilt for each run, and the handler reads its totals directly.
			owner.queue = new CopyQueue(owner.source.path);
			
			Iterator<CopyItem> iterator = owner.source.getSelectedItems().iterator();
			while (true) {
				if (!iterator.hasNext()) {
					owner.handler.sendEmptyMessage(1); //一覧の準備完了
					break;
				}
				CopyItem item = iterator.next();
				if (owner.dialog.cancelled) break;
				CopyEntry entry = new CopyEntry(item.name, item.isDirectory(), item.size, item.time);
				// renamedTo starts as the path. It becomes null on skip, or the generated name on
				// auto-rename, and any non-null value goes to pendingNames.
				entry.renamedTo = entry.path;
				owner.queue.add(entry);
				if (item.isDirectory()) {
					owner.addDirectory(item.name + "/");
				}
			}
			
			localFolder = owner.source.path;
			remoteFolder = owner.ftp.path;
			
			for (CopyEntry entry : owner.queue.entries) {
				if (owner.dialog.cancelled) break;
				
				owner.handler.sendMessage(owner.handler.obtainMessage(5, entry.path));
				
				// For example, remote folder /up/ and entry path a/b.txt give path /up/a/b.txt,
				// folder /up/a and newName b.txt.
				String path = remoteFolder + entry.path;
				slash = path.lastIndexOf('/');
				boolean taken = false;
				String folder = path.substring(0, slash);
				String newName = path.substring(slash + 1);
				boolean nameTaken = owner.isNameListed(folder, newName);
				String tempPath = null;
				boolean proceed;
				
				if (!nameTaken) {
					proceed = true;
				}
				else if (!owner.isNameInList(folder, newName)) {
					// When isNotCancelled is false the prompt is skipped and the stored choice is
					// applied again; cancelling the prompt ends the whole run at once.
					if (source.isNotCancelled()) { //既存の場合に確認
						source.runAndWait(entry.path);
						if (source.cancelled) return;
					}
					
					switch (source.choice) {
						case 0: //上書き
							proceed = true;
							break;
						case 1: //スキップ
							owner.queue.doneSize += entry.size;
							entry.renamedTo = null;
							proceed = false;
							break;
						case 2: //自動で名前変更
							proceed = true;
							taken = true;
							break;
						default:
							proceed = false;
							break;
					}
				}
				else {
					// A clash that isNameInList also reports leaves proceed false, so the entry is
					// not uploaded but is still counted.
					proceed = false;
				}
				
				if (proceed) {
					// This moves the client into the target folder and drops the cached listing
					// for the loaded path.
					owner.ftp.setPath(folder);
					owner.ftp.removeCache(owner.ftp.loadedPath);
					
					if (!entry.directory) {
						InputStream in = null;
						
						try {
							File file = new File(localFolder, entry.path);
							
							in = FileStreams.open(file);
							String fileName = file.getName();
							
							// On a clash the file is uploaded under a free numbered name: b.txt
							// with b (1).txt in the fresh listing becomes b (2).txt. On overwrite,
							// that copy then replaces the original; on auto-rename it stays.
							if (nameTaken) {
								RemoteFile[] cache = owner.ftp.ftpClient.list();
								owner.cache.put(owner.ftp.loadedPath, cache);
								
								//同じファイル名が見つかった
								int lastIndex = newName.lastIndexOf('.'); //拡張子の位置
								String L_headStr;
								String L_footStr;
								
								if (lastIndex != -1) {
									L_headStr = fileName.substring(0, lastIndex) + " (";
									L_footStr = ")" + fileName.substring(lastIndex);
								} else { //拡張子なし
									L_headStr = fileName + " (";
									L_footStr = ")";
								}
								
								//新しい名前を探す
								int counter = 0;
								do {
									counter++;
									fileName = L_headStr + counter + L_footStr;
								} while (CopyHandlerHost.containsName(cache, fileName));
								
								if (taken && entry.renamedTo != null) entry.renamedTo = fileName;
							}
							tempPath = folder + "/" + fileName;
							owner.ftp.ftpClient.upload(fileName, in, owner.uploadMode);
							StreamCloser.close(in);
							
							// An upload that finishes after cancellation is deleted again, so no
							// copy remains under the temporary name.
							if (owner.dialog.cancelled) {
								owner.ftp.ftpClient.delete(tempPath);
							}
							else if (nameTaken && !taken) {
								//元のファイルを削除し、アップロードしたファイルを元の名前に変える
								owner.ftp.ftpClient.delete(path);
								owner.ftp.ftpClient.rename(tempPath, path);
							}
							
						} catch (final Exception e) {
							StreamCloser.close(in);
							if (tempPath != null) {
								try {
									owner.ftp.ftpClient.delete(tempPath);
								} catch (final Exception e1) {
									ErrorLogger.log(e1);
								}
							}
							throw e;
						}
					}
					else {
						owner.ftp.ftpClient.mkdir(newName);
					}
				}
				
				if (entry.renamedTo != null) {
					owner.ftp.pendingNames.add(entry.renamedTo);
				}
				// Skipped entries are counted too, and their size was added on skip, so the
				// remaining count and size in the dialog reach zero.
				owner.queue.doneCount++;
				owner.handler.sendEmptyMessage(2);
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	@Override
	protected final void onPreExecute() {
		// This marks the copy as running, and onFinally clears running again.
		owner.cancelFlag.onStart();
		owner.dialog = new ProgressDialogHolder(owner.source.contextHelper,
				FileBrowser.getFileName(owner.source.path),
				FileBrowser.getFileName(owner.ftp.path));
		owner.dialog.setMessageId(R.string.processing__notify);
		owner.dialog.dialog.show();
	}
	
	@Override
	protected final void onError(Exception e) {
		owner.handler.sendEmptyMessage(4);
		owner.source.contextHelper.reportError(e);
		ErrorLogger.log(e);
	}
	
	@Override
	protected final void onPostExecute() {
		owner.dialog.setSummary("0 (" + SizeFormatter.format(0L) + ")");
		owner.dialog.setProgress(100);
		// Code 4 is delayed 200 ms, so the full bar shows before the selection is cleared and the
		// listing reloaded.
		owner.handler.sendEmptyMessageDelayed(4, 200L);
	}
	
	@Override
	protected final void onFinally() {
		owner.dialog.dismissDialog();
		owner.cancelFlag.running = false;
	}
	
	//検査例外をそのまま呼び出し元へ投げる
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
