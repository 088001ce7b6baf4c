package bin;

import android.content.Context;

import java.io.IOException;

import bin.mt.mpro.App;
import bin.mt.mpro.R;
import unnamed.DeviceUtils;
import unnamed.JavaDecompiler;
import unnamed.ResourceTable;
import unnamed.XmlPrinter;

/**
 * The VIP features. Each answers only a VIP user; for anyone else it gives no text.
 */
public final class MtVip {
	/**
	 * Java source of the classes of a dex, with the engine named in the settings.
	 */
	public static String decompileVip(byte[] dex, String engine) throws Exception {
		if (!DeviceUtils.isVip()) {
			return null;
		}
		return JavaDecompiler.decompile(dex, engine);
	}

	/** How the last decompileXml ended: 0 done, 1 not VIP, 2 not logged in, 3 a damaged file. */
	public static int xmlStatus;
	/** The app's resource ids that the last decompileXml met. */
	public static int xmlIdCount;

	/**
	 * The text of a binary XML file, ids named through names when it is given. A user who is not
	 * logged in or not VIP gets the IOException that says so.
	 */
	public static String decompileXml(byte[] data, Context context, ResourceTable names) throws IOException {
		return decompileXml(data, context, names, new XmlPrinter());
	}

	public static String decompileXml(byte[] data, Context context, ResourceTable names, XmlPrinter printer) throws IOException {
		if (context == null) context = App.instance;
		if (!DeviceUtils.isVerified()) {
			xmlStatus = 2;
			throw new IOException(context.getString(R.string.login_required));
		}
		if (!DeviceUtils.isVip()) {
			xmlStatus = 1;
			throw new IOException(context.getString(R.string.not_available));
		}
		xmlStatus = 3;
		String text = printer.print(data, names);
		xmlStatus = 0;
		xmlIdCount = printer.idCount;
		return text;
	}
}
