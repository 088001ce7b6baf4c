package unnamed;

import android.content.Context;
import android.widget.TableLayout;

import bin.mt.apk.TranslationMode;

/**
 * A way to translate the entries of a translation mode: a dictionary or a translator.
 */
public abstract class TranslationOption {
	protected final Context context;
	protected final TranslationMode mode;

	protected TranslationOption(TranslationMode mode) {
		this.mode = mode;
		this.context = mode;
	}

	/** The name shown in the list. */
	protected abstract String getKey();

	/** Gets ready to translate; an option that reads nothing first has nothing to do. */
	public void load() {
	}

	/** The translation of text, or null. */
	public abstract String translate(String text);

	/** Adds the option's own controls. */
	public abstract void addTo(TableLayout layout);

	/** Whether the controls allow a translation. */
	public abstract boolean isChanged();

	/** Whether the option translates between two languages. */
	public abstract boolean isPair();

	/** Lets go of what load() took; an option that holds nothing has nothing to do. */
	public void reset() {
	}

	/** Lists the languages again; only options with languages have any. */
	public void reloadLanguages() {
	}

	@Override
	public String toString() {
		return getKey();
	}
}
