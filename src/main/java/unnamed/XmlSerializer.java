package unnamed;

import java.io.IOException;

/**
 * Binary XML as text, with resource ids named from an app's table (may be null) and the
 * framework's.
 */
final class XmlSerializer {
	final ResourceTable table = ResourceTable.forFile(null);

	XmlSerializer(ResourceTable arsc) {
		table.arsc = arsc;
	}

	String toText(byte[] data) throws IOException {
		return new XmlPrinter().print(data, table);
	}
}
