package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Makes a symbolic link in the other pane's folder to each selected entry; each one that fails is
 * logged with its reason, one per line.
 */
final class ScanTask extends Thread {
	private final ScanProgressHelper owner;

	ScanTask(ScanProgressHelper owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		for (CopyItem item : owner.sourcePanel.getSelectedItems()) {
			owner.handler.sendMessage(owner.handler.obtainMessage(0, item.name));
			File link = new File(owner.targetPanel.rootPath + item.name);
			try {
				Files.createSymbolicLink(link.toPath(), new File(item.getPath()).toPath());
				owner.targetPanel.pendingNames.add(item.name);
			} catch (IOException | UnsupportedOperationException e) {
				owner.messageBuffer.append(item.name).append(": ").append(e.toString()).append('\n');
			}
		}
		owner.handler.sendEmptyMessage(1);
	}
}
