/*
 * One listener serves all three radios, so it checks the clicked one and unchecks the others by
 * hand, records the choice on the owner dialog and switches the input's keyboard to match.
 */
package unnamed;

import android.text.InputType;
import android.view.View;
import android.widget.RadioButton;

import bin.mt.ui.RecordEditText;

/**
 * The three radios of the constant search: text, hex or decimal. The input takes what the choice
 * allows.
 */
final class SearchTypeListener implements View.OnClickListener {
	private final SearchTypeDialog owner;
	private final RadioButton exactRadio;
	private final RadioButton hexRadio;
	private final RadioButton decRadio;
	private final RecordEditText input;

	SearchTypeListener(SearchTypeDialog owner, RadioButton exactRadio, RadioButton hexRadio, RadioButton decRadio, RecordEditText input) {
		this.owner = owner;
		this.exactRadio = exactRadio;
		this.hexRadio = hexRadio;
		this.decRadio = decRadio;
		this.input = input;
	}

	@Override
	public void onClick(View view) {
		// Views are compared by identity; a click from any other view would uncheck all three and
		// leave both flags false.
		exactRadio.setChecked(view == exactRadio);
		hexRadio.setChecked(view == hexRadio);
		decRadio.setChecked(view == decRadio);
		owner.hexSelected = view == hexRadio;
		owner.decimalSelected = view == decRadio;
		// Only decimal gets a signed number keyboard; hex keeps text input because its digits
		// include letters.
		input.editText.setInputType(owner.decimalSelected ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED : InputType.TYPE_CLASS_TEXT);
	}
}
