package bin.mt.mpro;

import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

/**
 * The host's text measuring: Robolectric's legacy Paint measures a string by its length alone, while a
 * device's width grows with the text size, which the hex view's font fitting relies on.
 */
@Implements(Paint.class)
public class SizedTextPaint extends ShadowPaint {
	@Implementation
	protected float measureText(String text) {
		return text.length() * getTextSize() * 0.6f;
	}
}
