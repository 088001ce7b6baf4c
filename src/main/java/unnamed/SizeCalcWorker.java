/*
 * Thread that opens its own FTP connection with the list's settings, walks the given entries and
 * adds up bytes, folders and files, posting {size, folders, files} to the handler as message 0.
 * Plain files count directly, while folders are listed recursively by count, which posts partial
 * totals at most about every 200 ms. run posts the final totals after disconnecting, also after an
 * IOException.
 */
package unnamed;

import android.os.Handler;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Counts the size, folders and files inside one folder, or (ListSizeWorker) of several entries,
 * on a connection of its own, and reports the totals to the callback as they grow.
 */
class SizeCalcWorker extends Thread {
	final PropertiesCallbackHolder holder;
	final List<FtpEntry> entries;
	final Handler callback;
	private final boolean inside;
	private final FtpClient client = new FtpClient();
	private long size;
	private long folders;
	private long files;
	private long shown;

	SizeCalcWorker(PropertiesCallbackHolder holder, FtpEntry folder, Handler callback) {
		// The single-folder form sets inside, so the folder itself is not counted, only what it
		// holds.
		this(holder, Collections.singletonList(folder), callback, true);
	}

	SizeCalcWorker(PropertiesCallbackHolder holder, List<FtpEntry> entries, Handler callback, boolean inside) {
		this.holder = holder;
		this.entries = entries;
		this.callback = callback;
		this.inside = inside;
	}

	@Override
	public final void run() {
		FtpConnectionSettings settings = holder.list.connectionSettings;
		try {
			client.connect(settings.host, settings.port);
			client.login(settings.user, settings.password);
			client.setCharset(settings.encoding);
			client.setPassiveMode(settings.passive);
			for (FtpEntry entry : entries) {
				// Parent links are skipped so the walk never climbs above the chosen entries.
				if (entry.isParentLink()) {
					continue;
				}
				if (!entry.isDirectory()) {
					files++;
					size += entry.size;
					continue;
				}
				if (!inside) {
					folders++;
				}
				count(entry.getPath());
			}
		} catch (IOException e) {
			ErrorLogger.log(e);
		} finally {
			client.disconnect(true);
		}
		report();
	}

	private void count(String path) throws IOException {
		// Cancellation is checked once per folder; a cancelled walk stops there, and run still
		// reports the totals gathered so far.
		if (holder.isCancelled()) {
			return;
		}
		client.changeDirectory(path);
		for (RemoteFile file : client.list()) {
			if (EntryFilter.isSpecial(file)) {
				continue;
			}
			// Type 1 is treated as a folder and descended into; every other type counts as a file
			// with its size.
			if (file.type == 1) {
				folders++;
				count(path + "/" + file.name);
			} else {
				files++;
				size += file.size;
			}
		}
		// shown starts at 0, so the first finished folder always reports; after a report at time
		// T, a folder finishing at T+100 ms stays silent and one at T+250 ms reports.
		if (System.currentTimeMillis() - shown > 200) {
			shown = System.currentTimeMillis();
			report();
		}
	}

	private void report() {
		// A fresh array is sent each time, so later counting does not change totals already
		// posted.
		callback.sendMessage(callback.obtainMessage(0, new long[]{size, folders, files}));
	}
}
