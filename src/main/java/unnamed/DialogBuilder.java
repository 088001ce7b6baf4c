/*
 * Wraps a support-library AlertDialog.Builder and forwards each setting to it unchanged, returning
 * this. create wraps the built dialog in an AlertDialogHolder, and show also displays it. Settings
 * made after create do not reach the dialog already built.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Builds an AlertDialogHolder; each setter returns this for chaining.
 */
public final class DialogBuilder {
	private final AlertDialog.Builder builder;

	public DialogBuilder(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public DialogBuilder setView(View view) {
		builder.setView(view);
		return this;
	}

	/**
	 * The int form takes a string resource id, not the text itself.
	 */
	public DialogBuilder setTitle(int title) {
		builder.setTitle(title);
		return this;
	}

	public DialogBuilder setTitle(CharSequence title) {
		builder.setTitle(title);
		return this;
	}

	public DialogBuilder setMessage(int message) {
		builder.setMessage(message);
		return this;
	}

	public DialogBuilder setMessage(CharSequence message) {
		builder.setMessage(message);
		return this;
	}

	/**
	 * The int is a string resource id for the label; the listener gets the dialog and the button
	 * pressed.
	 */
	public DialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
		return this;
	}

	public DialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
		return this;
	}

	public DialogBuilder setNeutralButton(int text, DialogInterface.OnClickListener listener) {
		builder.setNeutralButton(text, listener);
		return this;
	}

	/**
	 * Here items is an array resource id; the listener gets the index of the tapped item.
	 */
	public DialogBuilder setItems(int items, DialogInterface.OnClickListener listener) {
		builder.setItems(items, listener);
		return this;
	}

	public DialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
		builder.setItems(items, listener);
		return this;
	}

	/**
	 * checked is the index of the item shown as selected, or -1 for none.
	 */
	public DialogBuilder setSingleChoiceItems(CharSequence[] items, int checked, DialogInterface.OnClickListener listener) {
		builder.setSingleChoiceItems(items, checked, listener);
		return this;
	}

	public DialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
		builder.setAdapter(adapter, listener);
		return this;
	}

	/**
	 * checked holds one flag per item and may be null when none starts checked.
	 */
	public DialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checked, DialogInterface.OnMultiChoiceClickListener listener) {
		builder.setMultiChoiceItems(items, checked, listener);
		return this;
	}

	public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
		builder.setOnCancelListener(listener);
		return this;
	}

	public DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
		builder.setOnDismissListener(listener);
		return this;
	}

	/**
	 * Neither back nor a touch outside closes the dialog; only its buttons or code do.
	 */
	public DialogBuilder setNotCancelable() {
		builder.setCancelable(false);
		return this;
	}

	public AlertDialogHolder create() {
		return new AlertDialogHolder(builder.create());
	}

	/**
	 * Builds a new dialog on each call, so calling it twice shows two dialogs.
	 */
	public AlertDialogHolder show() {
		AlertDialogHolder dialog = create();
		dialog.show();
		return dialog;
	}
}
