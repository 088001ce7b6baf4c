package unnamed;

/**
 * XML text that XmlEncoder cannot compile, with the line where it failed.
 */
public final class XmlCompileException extends Exception {
	public XmlCompileException(String message, Throwable cause) {
		super(message, cause);
	}
}
