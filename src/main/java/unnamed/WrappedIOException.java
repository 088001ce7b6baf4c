package unnamed;

import java.io.IOException;

/** Carries an IOException as an unchecked exception. */
final class WrappedIOException extends RuntimeException {
	WrappedIOException(IOException cause) {
		super(cause);
	}
}
