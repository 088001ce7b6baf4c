package unnamed;

/** A move waiting for its target; paste() runs it, false when the target is refused. */
interface PasteHandler {
	boolean paste();
}
