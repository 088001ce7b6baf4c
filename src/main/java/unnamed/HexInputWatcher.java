/*
 * Turns the text typed into a search or replace field into bytes, using the type chosen in a
 * spinner, and shows the result in a status view as spaced hex digits or as an error message. Each
 * text edit, type change or byte-order toggle calls parseInput again, which sets the empty and
 * invalid flags and replaces bytes. Callers such as the hex search panel read those fields
 * straight afterwards. The selected type and byte order are saved in App.prefs under separate keys
 * for search and replace mode, and the constructor restores them.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import bin.mt.mpro.App;
import bin.mt.ui.RecordEditText;

import java.math.BigInteger;
import java.nio.charset.Charset;

public final class HexInputWatcher implements TextWatcher, Spinner.OnItemSelectedListener, CheckBox.OnCheckedChangeListener {
    static Charset asciiCharset = Charset.forName("US-ASCII");
    static Charset utf8Charset = Charset.forName("UTF-8");
    static Charset utf16leCharset = Charset.forName("UTF-16LE");
    static Charset gbkCharset = Charset.forName("GBK");
    /**
     * True while the field holds no text. It starts true until the constructor's first parse.
     */
    public boolean empty = true;
    /**
     * Set when the last parse failed or was out of range. In that case bytes is not reassigned.
     */
    public boolean invalid;
    /**
     * The byte array as the representation of input. It is important to note that the contents should be used immediately,
     * since the reference can be changed at the next input.
     */
    byte[] bytes;
    /**
     * The last text handed to saveRecord by refreshIfChanged. It starts null, so the first call
     * saves whatever text is there.
     */
    String lastText;
    /**
     * Chooses the preference keys and the empty-field message. It also lets badInput treat an
     * empty field as an error only for the search field.
     */
    final boolean searchMode;
    /**
     * The edit text of input.
     */
    final RecordEditText input;
    /**
     * Display hex format of input, or simply error info when input is invalid.
     */
    final TextView status;
    /**
     * The position picks the encoding: 0 is hex, 1 to 4 are text charsets, 5 to 12 are signed and
     * unsigned integers of 1, 2, 4 and 8 bytes, 13 is float and 14 is double.
     */
    final Spinner typeSpinner;
    /**
     * When checked, multi-byte numbers are written high byte first. Only encodeInteger reads it.
     */
    final CheckBox highByteFirst;
    private static final BigInteger maxLong = BigInteger.valueOf(Long.MAX_VALUE);
    private static final BigInteger minLong = BigInteger.valueOf(Long.MIN_VALUE);
    /**
     * 2^64 − 1, the upper bound checked for UINT64.
     */
    private static final BigInteger maxUnsignedLong = new BigInteger("FFFFFFFFFFFFFFFF", 16);

    /**
     * Rebuilds bytes, the status text and both flags from the current text and type position. The
     * constructor and every listener callback end up here.
     */
    private void parseInput() {
        String text = input.editText.getText().toString();
        // Empty text sets bytes to null and counts as empty but not invalid.
        if (text.isEmpty()) {
            bytes = null;
            invalid = false;
            empty = true;
            status.setText(searchMode ? R.string.hex_search_empty : R.string.hex_replace_empty);
            return;
        }
        empty = false;
        invalid = false;
        // A position outside 0 to 14 falls to default, leaving status and bytes unchanged with
        // both flags false.
        switch (typeSpinner.getSelectedItemPosition()) {
            case 0: // HEX
                byte[] parsed = parseHex(text);
                if (parsed == null) {
                    invalid = true;
                    status.setText(R.string.invalid_value);
                } else {
                    bytes = parsed;
                    showBytes();
                }
                return;
            case 1: // ASCII
                encodeText(text, asciiCharset);
                return;
            case 2: // UTF-16LE
                encodeText(text, utf16leCharset);
                return;
            case 3: // UTF-8
                encodeText(text, utf8Charset);
                return;
            case 4: // GBK
                encodeText(text, gbkCharset);
                return;
            case 5: // INT8
                try {
                    // Long.parseLong needs the whole text to be a plain decimal number. Spaces or
                    // other characters throw, which is shown as an invalid value.
                    long value = Long.parseLong(text);
                    if (value < -128 || value > 127) {
                        invalid = true;
                        status.setText(R.string.out_of_range);
                    } else {
                        // value & 0xFF maps −1 to 0xFF, so one byte holds both signed and unsigned
                        // input and needs no byte order.
                        bytes = new byte[]{(byte) (value & 0xFF)};
                        showBytes();
                    }
                } catch (NumberFormatException e) {
                    invalid = true;
                    status.setText(R.string.invalid_value);
                }
                return;
            case 6: // UINT8
                try {
                    long value = Long.parseLong(text);
                    if (value < 0 || value > 255) {
                        invalid = true;
                        status.setText(R.string.out_of_range);
                    } else {
                        bytes = new byte[]{(byte) (value & 0xFF)};
                        showBytes();
                    }
                } catch (NumberFormatException e) {
                    invalid = true;
                    status.setText(R.string.invalid_value);
                }
                return;
            case 7: // INT16
                try {
                    long value = Long.parseLong(text);
                    if (value < -32768 || value > 32767) {
                        invalid = true;
                        status.setText(R.string.out_of_range);
                        return;
                    }
                    encodeInteger(value, 2);
                } catch (NumberFormatException e) {
                    invalid = true;
                    status.setText(R.string.invalid_value);
                }
                return;
            case 8: // UINT16
                try {
                    long value = Long.parseLong(text);
                    if (value < 0 || value > 65535) {
                        invalid = true;
                        status.setText(R.string.out_of_range);
                        return;
                    }
                    encodeInteger(value, 2);
                } catch (NumberFormatException e) {
                    invalid = true;
                    status.setText(R.string.invalid_value);
                }
                return;
            case 9: // INT32
                try {
                    long value = Long.parseLong(text);
                    if (value < -2147483648 || value > 2147483647) {
                        invalid = true;
                        status.setText(R.string.out_of_range);
                        return;
                    }
                    encodeInteger(value, 4);
                } catch (NumberFormatException e) {
                    invalid = true;
                    status.setText(R.string.invalid_value);
                }
                return;
            case 10: // UINT32
                try {
                    long value = Long.parseLong(text);
                    if (value < 0 || value > 4294967295L) {
                        invalid = true;
                        status.setText(R.string.out_of_range);
                        return;
                    }
                    encodeInteger(value, 4);
                } catch (NumberFormatException e) {
                    invalid = true;
                    status.setText(R.string.invalid_value);
                }
                return;
            case 11: // INT64
                try {
                    // BigInteger is used so that text beyond the long range is reported as out of
                    // range rather than as a parse error.
                    BigInteger value = new BigInteger(text);
                    if (value.compareTo(minLong) == -1 || value.compareTo(maxLong) == 1) {
                        invalid = true;
                        status.setText(R.string.out_of_range);
                        return;
                    }
                    encodeInteger(value.longValue(), 8);
                } catch (NumberFormatException e) {
                    invalid = true;
                    status.setText(R.string.invalid_value);
                }
                return;
            case 12: // UINT64
                try {
                    BigInteger value = new BigInteger(text);
                    if (value.compareTo(BigInteger.ZERO) == -1 || value.compareTo(maxUnsignedLong) == 1) {
                        invalid = true;
                        status.setText(R.string.out_of_range);
                        return;
                    }
                    // longValue keeps the low 64 bits, so 18446744073709551615 becomes −1 and
                    // encodes as eight FF bytes.
                    encodeInteger(value.longValue(), 8);
                } catch (NumberFormatException e) {
                    invalid = true;
                    status.setText(R.string.invalid_value);
                }
                return;
            case 13: // FLOAT
                try {
                    float value = Float.parseFloat(text);
                    // The float's raw IEEE 754 bits are written as a 4-byte integer. For example,
                    // 1.0 is 0x3F800000, which becomes 00 00 80 3F low byte first.
                    encodeInteger(Float.floatToRawIntBits(value), 4);
                } catch (NumberFormatException e) {
                    invalid = true;
                    status.setText(R.string.invalid_value);
                }
                return;
            case 14: // DOUBLE
                try {
                    double value = Double.parseDouble(text);
                    // Same as float, but with the double's 64 raw bits written as 8 bytes.
                    encodeInteger(Double.doubleToRawLongBits(value), 8);
                } catch (NumberFormatException e) {
                    invalid = true;
                    status.setText(R.string.invalid_value);
                }
                return;
            default:
                break;
        }
    }

    /**
     * Restores the saved type and byte order, parses once so the status is filled, and then
     * registers itself as the listener of all three controls.
     */
    HexInputWatcher(boolean searchMode, RecordEditText input, TextView status, Spinner typeSelector, CheckBox highByteFirst) {
        this.searchMode = searchMode;
        this.input = input;
        this.status = status;
        this.typeSpinner = typeSelector;
        this.highByteFirst = highByteFirst;
        typeSelector.setSelection(App.prefs.getInt(searchMode ? "hex_search_type" : "hex_replace_type", 0));
        highByteFirst.setChecked(App.prefs.getBoolean(searchMode ? "hex_search_high_byte_first" : "hex_replace_high_byte_first", false));
        parseInput();
        input.addTextChangedListener(this);
        typeSelector.setOnItemSelectedListener(this);
        highByteFirst.setOnCheckedChangeListener(this);
        // The byte-order box starts disabled. onItemSelected enables it only for positions above
        // 4, the numeric types.
        highByteFirst.setEnabled(false);
        TextViewUtils.copyOnLongClick(status);
    }

    /**
     * Writes the low size bytes of value, low byte first. When highByteFirst is checked, the array
     * is filled from its end instead. For 0x1234 and size 2, unchecked gives 34 12 and checked
     * gives 12 34. Negative values keep their two's-complement bits because >>> shifts without
     * sign.
     */
    private void encodeInteger(long value, int size) {
        bytes = new byte[size];
        if (highByteFirst.isChecked()) {
            for(int i=size-1; i>=0; i--) {
                bytes[i] = (byte) (value & 0xFF);
                value >>>= 8;
            }
        } else {
            for(int i=0; i<size; i++) {
                bytes[i] = (byte) (value & 0xFF);
                value >>>= 8;
            }
        }
        showBytes();
    }

    private void encodeText(String text, Charset charset) {
        // String.getBytes replaces characters the charset cannot map with the charset's
        // replacement bytes, so such text is never marked invalid here.
        bytes = text.getBytes(charset);
        showBytes();
    }

    /**
     * Removes all whitespace, then reads pairs of hex digits, returning null for any pair that is
     * not hex. With an odd digit count, a 0 is inserted before the last digit, so "ABC" becomes
     * "AB0C" and yields AB 0C. Text that is only whitespace yields an empty array.
     */
    static byte[] parseHex(String text) {
        text = text.replaceAll("\\s+","");
        int count = text.length();
        if (count % 2 != 0) {
            text = text.substring(0, text.length() - 1) + "0" + text.substring(text.length() - 1);
            count++;
        }
        byte[] result = new byte[count / 2];
        for (int i = 0; i < count; i+=2) {
            try {
                // parseInt would take a sign, as in "-1", for a digit.
                if (text.charAt(i) == '-' || text.charAt(i) == '+') return null;
                int value = Integer.parseInt(text.substring(i, i + 2), 16);
                result[i / 2] = (byte) value;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return result;
    }

    private void showBytes() {
        // Each byte becomes two uppercase hex digits and a space, so the text ends with a space.
        // The & 0xFF stops negative bytes from printing sign-extended.
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (byte b : bytes) {
            sb.append(String.format("%02X ", b & 0xFF));
        }
        status.setText(sb.toString());
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        parseInput();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    /**
     * Saves the current text as a record in the RecordEditText only when it differs from the last
     * saved text. Repeated actions with the same text therefore add one record.
     */
    final void refreshIfChanged() {
        String input = this.input.editText.getText().toString();
        if (!input.equals(this.lastText)) {
            this.lastText = input;
            this.input.saveRecord();
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The new byte order is stored for this mode before re-parsing, so the next watcher built
        // for this mode restores it.
        App.prefs.edit().putBoolean(searchMode ? "hex_search_high_byte_first" : "hex_replace_high_byte_first", b).apply();
        parseInput();
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        App.prefs.edit().putInt(searchMode ? "hex_search_type" : "hex_replace_type", i).apply();
        // Positions 0 to 4 are hex and text encodings, where byte order does not apply.
        highByteFirst.setEnabled(i > 4);
        parseInput();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {}

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
}
