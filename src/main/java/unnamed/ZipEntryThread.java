/*
 * Rebuilds the archive with the file owner.sourceFile as one entry, on a background thread. The
 * writer uses stored compression when owner.entry has method 0 and level 9 otherwise. It writes
 * the new entry first, then copies every other entry through FilterExtractCallback, which drops
 * the name just written. On success it closes the writer, replaces activity.path with the output
 * file and posts 2. On cancel it deletes the output and posts -1, and an IOException posts -2.
 * Status updates go to owner.handler as 0, and 3 follows the copy step.
 */
package unnamed;

import bin.mt.mpro.R;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

final class ZipEntryThread extends Thread {
	final ZipTask owner;
	ZipEntryThread(final ZipTask task){
		owner = task;
	}
	@Override
	public final void run(){
		final FileSource existing = this.owner.activity.fileSource;
		ZipWriter writer = null;
		try{
			writer = existing.openWriter();
			// Method 0 means stored, which is uncompressed in the zip format, so the replacement
			// keeps the old entry's storage method.
			if(this.owner.entry.getMethod() == 0) writer.method = 0;
			else writer.setLevel(9);
			ArrayList names = new ArrayList();
			WriteProgress hooks = new WriteProgress(this);
			String entryName = this.owner.entry.getName();
			this.owner.statusText = this.owner.activity.contextHelper.getString(R.string.progress_adding) + "(1/1)";
			this.owner.currentName = entryName;
			this.owner.handler.sendEmptyMessage(0);
			FileInputStream input = null;
			try{
				input = new FileInputStream(this.owner.sourceFile);
				existing.write(input, this.owner.sourceFile.length(), this.owner.sourceFile.lastModified(), entryName, hooks);
			}finally{
				StreamCloser.close((Closeable)input);
			}
			// The name is lowercased so the copy step drops the old entry whatever its case.
			names.add(entryName.toLowerCase());
			// Checking here avoids copying the rest of the archive after a cancel during the first
			// write.
			if(this.owner.navigator.cancelled){
				writer.close();
				FileStreams.delete(existing.file);
				this.owner.handler.sendEmptyMessage(-1);
				return;
			}
			long totalSize = existing.totalSize();
			// copy the remaining entries, skipping the one just written
			existing.copyEntries(new FilterExtractCallback(this, names, totalSize));
			this.owner.handler.sendEmptyMessage(3);
			if(this.owner.navigator.cancelled){
				writer.close();
				FileStreams.delete(existing.file);
				this.owner.handler.sendEmptyMessage(-1);
				return;
			}
			// The writer is closed before the delete and move, so the file that replaces
			// activity.path is complete.
			writer.close();
			FileStreams.delete(this.owner.activity.path);
			FileStreams.move(existing.file.getPath(), this.owner.activity.path);
			// When a permission mode was saved, the replaced archive gets mode 666 and owner 0:0.
			if(this.owner.savedPath != null){
				AppStartup.chmod(this.owner.activity.path, "666");
				AppStartup.chown(this.owner.activity.path, 0, 0);
			}
			this.owner.handler.sendEmptyMessage(2);
		}catch(IOException ex){
			// The partial output is deleted on error, and the saved mode is restored only after
			// the error message is posted.
			StreamCloser.close(writer);
			if(existing.file != null) FileStreams.delete(existing.file);
			this.owner.handler.sendMessage(this.owner.handler.obtainMessage(-2, ex.getMessage()));
			if(this.owner.savedPath != null) AppStartup.chmod(this.owner.savedPath, this.owner.savedMode);
		}
	}
}
