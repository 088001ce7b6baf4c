package unnamed;

/** The owner of a properties dialog; its size count stops once this turns true. */
interface FileInfoListener {
	boolean isCancelled();
}
