/*
 * Builds a list of images around the current entry on a background thread and hands it to
 * PhotoViewer. It collects the image entries of activity.entries, keeps at most the last 100, and
 * extracts each one into the temp directory unless the file already exists. The handler then
 * receives what 0 with a ready Intent carrying the paths, the position of the current image and
 * pageId. On any exception it receives what -1 with the exception message.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import bin.mt.mpro.PhotoViewer;

import java.io.File;
import java.util.ArrayList;

public final class PhotoListThread extends Thread {
	public final ArscResult activity;
	public final FileEntry current;
	public final Handler handler;
	public PhotoListThread(final ArscResult fragment, final FileEntry file, final Handler out){
		activity = fragment;
		current = file;
		handler = out;
	}
	@Override
	public final void run(){
		try{
			File tempDir = activity.getTempFile();
			if(!tempDir.exists()) tempDir.mkdirs();
			ArrayList<FileItem> images = new ArrayList<FileItem>();
			// idx is the position of the current image among the collected images, and stays -1 if
			// it is not an image in the list.
			int idx = -1, k = 0;
			for(FileItem item : activity.entries){
				if(!item.mimeType.startsWith("image/")) continue;
				images.add(item);
				if(item == current) idx = k;
				k++;
				// stop once enough images after the current one are collected
				if(idx != -1 && k - idx >= 50 && images.size() >= 100){
					break;
				}
			}
			ArrayList<String> paths = new ArrayList<String>();
			int total = images.size(), start = 0, pos = 0;
			// The break rule keeps the current image inside this final window of 100. In the
			// example above, start is 69 and the current image ends up at position 50.
			if(images.size() > 100){
				start = images.size() - 100;
			}
			for(int i = start; i < total; i++){
				FileItem item = images.get(i);
				File outFile = new File(tempDir, item.name);
				// Files already in the temp directory are reused and not extracted again.
				if(!outFile.exists()) activity.fileSource.extract(item.index, outFile);
				if(item == current) idx = pos;
				pos++;
				paths.add(outFile.getPath());
			}
			images.clear();
			Intent it = new Intent(activity.contextHelper.main, PhotoViewer.class);
			Bundle bnd = new Bundle();
			bnd.putStringArrayList("path", paths);
			bnd.putInt("position", idx);
			bnd.putInt("id", activity.pageId);
			it.putExtras(bnd);
			handler.sendMessage(handler.obtainMessage(0, it));
		}catch(Exception ex){
			handler.sendMessage(handler.obtainMessage(-1, ex.getMessage()));
		}
	}
}
