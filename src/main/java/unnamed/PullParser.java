/*
 * Creates one parser up front and reuses it, and each open call resets its input to new text,
 * ending any earlier parse.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;

/**
 * The namespace-aware pull parser that XmlEncoder reads XML text with.
 */
public final class PullParser {
	final XmlPullParser parser;

	public PullParser() {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
		} catch (XmlPullParserException e) {
			// Factory errors become unchecked, so no object exists without a parser.
			throw new IllegalStateException(e);
		}
	}

	XmlPullParser open(String text) throws XmlPullParserException {
		parser.setInput(new StringReader(text));
		return parser;
	}
}
