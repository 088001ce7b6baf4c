/*
 * Parses an EditText's text as one numeric type, chosen by a value-row view id, into the raw bytes
 * that type occupies. It then shows either those bytes as hex or an error message in a status
 * TextView. The constructor parses once and then registers itself, so every later edit reparses
 * through afterTextChanged. Callers read empty, hasError and bytes afterwards. bytes is meaningful
 * only when both flags are false, because an error leaves the previous array in place.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigInteger;

final class NumberInputWatcher implements TextWatcher {
	private static final BigInteger MAX_LONG = BigInteger.valueOf(Long.MAX_VALUE);
	private static final BigInteger MIN_LONG = BigInteger.valueOf(Long.MIN_VALUE);
	/**
	 * 2^64 - 1, the upper bound accepted for uint64 input.
	 */
	private static final BigInteger MAX_UNSIGNED_LONG = new BigInteger("FFFFFFFFFFFFFFFF", 16);

	boolean hasError;
	byte[] bytes;
	boolean empty = true;

	private void refreshHex() {
		StringBuilder builder = new StringBuilder(bytes.length * 3);
		// Iterating a byte[] as int sign-extends each element, so the & 0xFF is needed: byte -1
		// would otherwise print as FFFFFFFF instead of FF.
		for (int i : bytes) {
			builder.append(String.format("%02X ", i&0xFF));
		}
		statusView.setText(builder.toString());
	}

	final EditText editText;
	final int inputType;
	final TextView statusView;
	final boolean bigEndian;
	
	NumberInputWatcher(EditText edit, TextView status, int type, boolean b) {
		editText = edit;
		statusView = status;
		inputType = type;
		bigEndian = b;
		// Parsing before the listener is added fills the status view for the initial text.
		parseInput();
		edit.addTextChangedListener(this);
	}
	
	private void parseInput() {
		String string = editText.getText().toString();
		
		if (string.isEmpty()) {
			
			bytes = null;
			hasError = false;
			empty = true;
			statusView.setText(R.string.hex_search_empty);
			return;
		}
		empty = false;
		hasError = false;
		
		switch (inputType) {
			case R.id.int8Value: {
				try {
					// Text beyond the long range throws here and is reported as invalid rather
					// than out of range; "200" parses but fails the range check.
					long l = Long.parseLong(string);
					if (l < Byte.MIN_VALUE || l > Byte.MAX_VALUE) {
						hasError= true;
						statusView.setText(R.string.out_of_range);
					} else {

						// A single byte needs no byte order, so the 8-bit cases skip storeBytes;
						// -5 is stored as FB.
						bytes = new byte[]{ (byte)(l&0xFF) };
						refreshHex();
					}
				} catch (NumberFormatException e) {
					hasError = true;
					statusView.setText(R.string.invalid_value);
				}
			} break;
			case R.id.uint8Value: {
				try {
					long l = Long.parseLong(string);
					if (l < 0 || l > 255) {
						hasError= true;
						statusView.setText(R.string.out_of_range);
					} else {

						bytes = new byte[]{ (byte)(l&0xFF) };
						refreshHex();
					}
				} catch (NumberFormatException e) {
					hasError = true;
					statusView.setText(R.string.invalid_value);
				}
			} break;
			case R.id.int16Value: {
				try {
					long l = Long.parseLong(string);
					if (l < Short.MIN_VALUE || l > Short.MAX_VALUE) {
						hasError= true;
						statusView.setText(R.string.out_of_range);
					} else
						storeBytes(l, 2);
				} catch (NumberFormatException e) {
					hasError = true;
					statusView.setText(R.string.invalid_value);
				}
			} break;
			case R.id.uint16Value: {
				try {
					long l = Long.parseLong(string);
					if (l < 0 || l > 65535) {
						hasError= true;
						statusView.setText(R.string.out_of_range);
					} else
						storeBytes(l, 2);
				} catch (NumberFormatException e) {
					hasError = true;
					statusView.setText(R.string.invalid_value);
				}
			} break;
			case R.id.int32Value: {
				try {
					long l = Long.parseLong(string);
					if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
						hasError= true;
						statusView.setText(R.string.out_of_range);
					} else
						storeBytes(l, 4);
				} catch (NumberFormatException e) {
					hasError = true;
					statusView.setText(R.string.invalid_value);
				}
			} break;
			case R.id.uint32Value: {
				try {
					long l = Long.parseLong(string);
					if (l < 0 || l > 4294967295L) {
						hasError= true;
						statusView.setText(R.string.out_of_range);
					} else
						storeBytes(l, 4);
				} catch (NumberFormatException e) {
					hasError = true;
					statusView.setText(R.string.invalid_value);
				}
			} break;
			case R.id.int64Value: {
				try {
					// BigInteger lets input past the long range be reported as out of range
					// instead of as a parse failure.
					BigInteger i = new BigInteger(string);
					if (i.compareTo(MIN_LONG) == -1 || i.compareTo(MAX_LONG) == 1) {
						hasError = true;
						statusView.setText(R.string.out_of_range);
					} else
						storeBytes(i.longValue(), 8);
				} catch (NumberFormatException e) {
					hasError = true;
					statusView.setText(R.string.invalid_value);
				}
			} break;
			case R.id.uint64Value: {
				try {
					BigInteger i = new BigInteger(string);
					if (i.compareTo(BigInteger.ZERO) == -1 || i.compareTo(MAX_UNSIGNED_LONG) == 1) {
						hasError = true;
						statusView.setText(R.string.out_of_range);
					} else
						storeBytes(i.longValue(), 8);
				} catch (NumberFormatException e) {
					hasError = true;
					statusView.setText(R.string.invalid_value);
				}
			} break;
			case R.id.floatValue: {
				try {
					// The raw IEEE bits are stored: 1.0 becomes 0x3F800000, written 3F 80 00 00 in
					// big-endian order.
					storeBytes(Float.floatToRawIntBits(Float.parseFloat(string)), 4);
				} catch (NumberFormatException e) {
					hasError = true;
					statusView.setText(R.string.invalid_value);
				}
			} break;
			case R.id.doubleValue: {
				try {
					storeBytes(Double.doubleToRawLongBits(Double.parseDouble(string)), 8);
				} catch (NumberFormatException e) {
					hasError = true;
					statusView.setText(R.string.invalid_value);
				}
			} break;
			
			default:
			// Any view id other than the ten value rows is rejected.
			throw new IllegalStateException();
		}
	}
	
	private void storeBytes(long value, int count) {
		bytes = new byte[count];
		if (bigEndian) {
			// Big-endian fills from the last index backwards so the lowest byte ends up last. The
			// unsigned shift plus the caller's range check means no high bits are lost for count
			// below 8.
			for (int i = count-1; i >= 0; --i) {
				bytes[i] = (byte)(value & 0xFF);
				value >>>= 8;
			}
		} else {
			for (int i = 0; i < count; ++i) {
				bytes[i] = (byte)(value & 0xFF);
				value >>>= 8;
			}
		}
		refreshHex();
	}

	@Override
	public final void afterTextChanged(Editable s) {
		parseInput();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int st, int c, int a) {}

	@Override
	public final void onTextChanged(CharSequence s, int st, int b, int c) {}
}
