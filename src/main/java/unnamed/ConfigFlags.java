/*
 * Holds a resource configuration as the struct's raw little-endian bytes and converts it to and
 * from qualifier text. parse fills a zeroed buffer, taking each '-' part as a word from WORDS, a
 * number form or a locale; toString reads the same fields back in qualifier order. equals compares
 * the bytes after the size field, and resize copies the bytes into a buffer of another size.
 */
package unnamed;

import java.util.Arrays;

/**
 * A resource configuration (ResTable_config) and its qualifier text, such as "zh-rCN-land-v21".
 */
public final class ConfigFlags {
	/**
	 * Byte offsets into data, counted from the size field; LANG is 8, so the language is in
	 * data[8] and data[9].
	 */
	private static final int MCC = 4, MNC = 6, LANG = 8, REGION = 10, ORIENT = 12, TOUCH = 13, DENSITY = 14,
			KEYBOARD = 16, NAV = 17, INPUT = 18, WIDTH = 20, HEIGHT = 22, SDK = 24, LAYOUT = 28, UI = 29,
			SW = 30, W = 32, H = 34, SCRIPT = 36, VARIANT = 40, LAYOUT2 = 48, COLOR = 49;
	// Qualifier words: offset, mask, value, text.
	private static final Object[][] WORDS = {
			{LAYOUT, 0xc0, 0x40, "ldltr"}, {LAYOUT, 0xc0, 0x80, "ldrtl"},
			{LAYOUT, 0x0f, 1, "small"}, {LAYOUT, 0x0f, 2, "normal"}, {LAYOUT, 0x0f, 3, "large"}, {LAYOUT, 0x0f, 4, "xlarge"},
			{LAYOUT, 0x30, 0x10, "notlong"}, {LAYOUT, 0x30, 0x20, "long"},
			{LAYOUT2, 0x03, 1, "notround"}, {LAYOUT2, 0x03, 2, "round"},
			{COLOR, 0x03, 1, "nowidecg"}, {COLOR, 0x03, 2, "widecg"}, {COLOR, 0x0c, 4, "lowdr"}, {COLOR, 0x0c, 8, "highdr"},
			{ORIENT, 0xff, 1, "port"}, {ORIENT, 0xff, 2, "land"}, {ORIENT, 0xff, 3, "square"},
			{UI, 0x0f, 2, "desk"}, {UI, 0x0f, 3, "car"}, {UI, 0x0f, 4, "television"}, {UI, 0x0f, 5, "appliance"},
			{UI, 0x0f, 6, "watch"}, {UI, 0x0f, 7, "vrheadset"}, {UI, 0x30, 0x10, "notnight"}, {UI, 0x30, 0x20, "night"},
			{DENSITY, 0xffff, 120, "ldpi"}, {DENSITY, 0xffff, 160, "mdpi"}, {DENSITY, 0xffff, 213, "tvdpi"},
			{DENSITY, 0xffff, 240, "hdpi"}, {DENSITY, 0xffff, 320, "xhdpi"}, {DENSITY, 0xffff, 480, "xxhdpi"},
			{DENSITY, 0xffff, 640, "xxxhdpi"}, {DENSITY, 0xffff, 0xfffe, "anydpi"}, {DENSITY, 0xffff, 0xffff, "nodpi"},
			{TOUCH, 0xff, 1, "notouch"}, {TOUCH, 0xff, 2, "stylus"}, {TOUCH, 0xff, 3, "finger"},
			{INPUT, 0x03, 1, "keysexposed"}, {INPUT, 0x03, 2, "keyshidden"}, {INPUT, 0x03, 3, "keyssoft"},
			{KEYBOARD, 0xff, 1, "nokeys"}, {KEYBOARD, 0xff, 2, "qwerty"}, {KEYBOARD, 0xff, 3, "12key"},
			{INPUT, 0x0c, 4, "navexposed"}, {INPUT, 0x0c, 8, "navhidden"},
			{NAV, 0xff, 1, "nonav"}, {NAV, 0xff, 2, "dpad"}, {NAV, 0xff, 3, "trackball"}, {NAV, 0xff, 4, "wheel"}};

	/**
	 * data[0] holds the struct size; fields past the end of a short struct read as 0, meaning
	 * unset.
	 */
	final byte[] data;

	/** data holds the struct from its size field on. */
	ConfigFlags(byte[] data) {
		this.data = data;
	}

	private int get(int off, int len) {
		if (off + len > data.length) return 0;
		// Two-byte fields are little-endian: bytes 0xa0, 0x00 at DENSITY give 160, printed as
		// "mdpi".
		return len == 1 ? data[off] & 0xff : data[off] & 0xff | (data[off + 1] & 0xff) << 8;
	}

	private void set(int off, int len, int v) {
		// There is no length check here; every write comes from parse, whose buffer of at least 56
		// bytes holds all offsets up to COLOR.
		data[off] = (byte) v;
		if (len == 2) data[off + 1] = (byte) (v >> 8);
	}

	private static int len(int mask) {
		// A mask wider than one byte, such as DENSITY's 0xffff, marks a two-byte field.
		return mask > 0xff ? 2 : 1;
	}

	public static ConfigFlags parse(String text) throws Exception {
		return parse(text, 64);
	}

	/** Parses qualifiers separated by '-'; "" and "default" are the default config. */
	static ConfigFlags parse(String text, int size) throws Exception {
		byte[] data = new byte[Math.max(size, 56)];
		data[0] = (byte) data.length;
		ConfigFlags flags = new ConfigFlags(data);
		text = text.trim();
		if (text.length() == 0 || text.equals("default")) return flags;
		String[] parts = text.split("-");
		for (int i = 0; i < parts.length; i++) {
			String q = parts[i], l = q.toLowerCase();
			// Each part is tried as a table word, then as a number form, and only then as a
			// locale.
			if (!flags.parseWord(l) && !flags.parseNumber(l)) {
				// Only the first two- or three-letter part becomes the language; a second one
				// finds LANG set and ends in the exception. In "en-rUS" the region part is taken
				// by ++i, giving region "US".
				if (l.matches("[a-z]{2,3}") && flags.get(LANG, 2) == 0) {
					flags.setLocale(l, i + 1 < parts.length && parts[i + 1].matches("r[a-zA-Z]{2}|r[0-9]{3}") ? parts[++i].substring(1) : "", "", "");
				} else if (l.startsWith("b+")) {
					// "b+sr+Latn+RS" gives {"sr", "Latn", "RS"}: four characters starting with a
					// letter become the script, three or fewer the region, anything longer the
					// variant.
					String[] sub = q.substring(2).split("\\+");
					String script = "", region = "", variant = "";
					for (int j = 1; j < sub.length; j++) {
						if (sub[j].length() == 4 && Character.isLetter(sub[j].charAt(0))) script = sub[j];
						else if (sub[j].length() <= 3) region = sub[j];
						else variant = sub[j];
					}
					flags.setLocale(sub[0].toLowerCase(), region, script, variant);
				} else {
					throw new Exception("Invalid config qualifier: " + q);
				}
			}
		}
		return flags;
	}

	private boolean parseWord(String q) {
		for (Object[] w : WORDS) {
			// A word clears its mask's bits before setting its value, so words on the same bits
			// replace each other ("land-port" ends as port), while "long-large" keeps both, since
			// their masks differ.
			if (w[3].equals(q)) {
				int off = (Integer) w[0], mask = (Integer) w[1];
				set(off, len(mask), get(off, len(mask)) & ~mask | (Integer) w[2]);
				return true;
			}
		}
		return false;
	}

	private boolean parseNumber(String q) {
		// "mcc310", "sw600dp" and "v21" fill groups 1 and 2, "320dpi" group 4, "1920x1080" groups
		// 5 and 6; "dp" is optional, so "w600" equals "w600dp".
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(mcc|mnc|sw|w|h|v)(\\d+)(dp)?|(\\d+)dpi|(\\d+)x(\\d+)").matcher(q);
		if (!m.matches()) return false;
		if (m.group(4) != null) {
			set(DENSITY, 2, Integer.parseInt(m.group(4)));
		} else if (m.group(5) != null) {
			// The larger number becomes the width, so "1080x1920" and "1920x1080" both store width
			// 1920 and height 1080.
			int a = Integer.parseInt(m.group(5)), b = Integer.parseInt(m.group(6));
			set(WIDTH, 2, Math.max(a, b));
			set(HEIGHT, 2, Math.min(a, b));
		} else {
			int v = Integer.parseInt(m.group(2));
			switch (m.group(1)) {
				case "mcc": set(MCC, 2, v); break;
				// mnc00 is stored as 0xffff, since 0 means "any".
				case "mnc": set(MNC, 2, v == 0 ? 0xffff : v); break;
				case "sw": set(SW, 2, v); break;
				case "w": set(W, 2, v); break;
				case "h": set(H, 2, v); break;
				// Only "v" reaches here, given the pattern's alternatives.
				default: set(SDK, 2, v);
			}
		}
		return true;
	}

	private void setLocale(String lang, String region, String script, String variant) {
		pack(lang, 'a', LANG);
		// Regions pack from '0' so that three-digit codes such as "419" fit.
		pack(region.toUpperCase(), '0', REGION);
		// The script's first letter is upper-cased and the rest lower-cased ("latn" becomes
		// "Latn"); the variant is copied as given, up to 8 characters.
		for (int i = 0; i < 4 && i < script.length(); i++) data[SCRIPT + i] = (byte) (i == 0 ? Character.toUpperCase(script.charAt(i)) : Character.toLowerCase(script.charAt(i)));
		for (int i = 0; i < 8 && i < variant.length(); i++) data[VARIANT + i] = (byte) variant.charAt(i);
	}

	/** Two letters are stored as they are, three are packed into 15 bits with the top bit set. */
	private void pack(String s, char base, int off) {
		if (s.length() == 3) {
			// For "fil" from 'a' the values are 5, 8 and 11: data[off] = 0x80 | 11 << 2 | 8 >> 3 =
			// 0xad and data[off + 1] = 0x05, and unpack turns 0xad, 0x05 back into "fil".
			int first = s.charAt(0) - base & 0x7f, second = s.charAt(1) - base & 0x7f, third = s.charAt(2) - base & 0x7f;
			data[off] = (byte) (0x80 | third << 2 | second >> 3);
			data[off + 1] = (byte) (second << 5 | first);
		} else if (s.length() == 2) {
			// Plain ASCII leaves the top bit clear, which is how unpack tells the two forms apart.
			data[off] = (byte) s.charAt(0);
			data[off + 1] = (byte) s.charAt(1);
		}
	}

	private String unpack(int off, char base) {
		int a = data[off] & 0xff, b = data[off + 1] & 0xff;
		// A zero first byte means the field is unset.
		if (a == 0) return "";
		if ((a & 0x80) == 0) return "" + (char) a + (char) b;
		return "" + (char) (base + (b & 0x1f)) + (char) (base + ((b & 0xe0) >> 5) + ((a & 0x03) << 3)) + (char) (base + ((a & 0x7c) >> 2));
	}

	private String chars(int off, int len) {
		StringBuilder sb = new StringBuilder();
		// Stops at the first zero byte, at len characters or at the end of data.
		for (int i = off; i < off + len && i < data.length && data[i] != 0; i++) sb.append((char) data[i]);
		return sb.toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (get(MCC, 2) != 0) sb.append("-mcc").append(get(MCC, 2));
		if (get(MNC, 2) != 0) sb.append("-mnc").append(get(MNC, 2) == 0xffff ? "00" : String.valueOf(get(MNC, 2)));
		String lang = unpack(LANG, 'a'), region = unpack(REGION, '0'), script = chars(SCRIPT, 4), variant = chars(VARIANT, 8);
		// The "b+" form is used when a script or variant is set or either code has three
		// characters: "fil" gives "b+fil" and region "419" gives "b+es+419", while "en" with "US"
		// gives "en-rUS".
		if (script.length() > 0 || variant.length() > 0 || lang.length() == 3 || region.length() == 3) {
			sb.append("-b+").append(lang);
			if (script.length() > 0) sb.append('+').append(script);
			if (region.length() > 0) sb.append('+').append(region);
			if (variant.length() > 0) sb.append('+').append(variant);
		} else if (lang.length() > 0) {
			sb.append('-').append(lang);
			if (region.length() > 0) sb.append("-r").append(region);
		}
		// WORDS 0 and 1 are the layout directions, which come before sw, w and h.
		appendWords(sb, 0, 2);
		if (get(SW, 2) != 0) sb.append("-sw").append(get(SW, 2)).append("dp");
		if (get(W, 2) != 0) sb.append("-w").append(get(W, 2)).append("dp");
		if (get(H, 2) != 0) sb.append("-h").append(get(H, 2)).append("dp");
		// WORDS 2 to 24 cover screen size through night mode.
		appendWords(sb, 2, 25);
		int density = get(DENSITY, 2);
		// WORDS 25 to 33 are the densities; one with no word, such as 300, prints as "300dpi".
		if (density != 0 && !appendWords(sb, 25, 34)) sb.append('-').append(density).append("dpi");
		// From 34 on: touch, keyboard, keys and navigation.
		appendWords(sb, 34, WORDS.length);
		if (get(WIDTH, 2) != 0) sb.append('-').append(get(WIDTH, 2)).append('x').append(get(HEIGHT, 2));
		if (get(SDK, 2) != 0) sb.append("-v").append(get(SDK, 2));
		// With no field set the text is "default", which parse reads back as the default config;
		// otherwise the leading '-' is dropped.
		return sb.length() == 0 ? "default" : sb.substring(1);
	}

	private boolean appendWords(StringBuilder sb, int from, int to) {
		boolean any = false;
		for (int i = from; i < to; i++) {
			Object[] w = WORDS[i];
			int off = (Integer) w[0], mask = (Integer) w[1];
			if ((get(off, len(mask)) & mask) == (Integer) w[2]) {
				sb.append('-').append(w[3]);
				any = true;
			}
		}
		return any;
	}

	/** Equal when every field matches, whatever the stored struct sizes. */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ConfigFlags)) return false;
		byte[] a = data, b = ((ConfigFlags) o).data;
		// Bytes 0 to 3, the size field, are skipped and the shorter array counts as zero-padded,
		// so a 56-byte and a 64-byte copy of the same config are equal.
		for (int i = 4; i < Math.max(a.length, b.length); i++) {
			if ((i < a.length ? a[i] : 0) != (i < b.length ? b[i] : 0)) return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Equal byte contents read back the same text, so equal configs hash alike.
		return toString().hashCode();
	}

	boolean isDefault() {
		// A 4-byte buffer holds only the size field, so this is true when every field after the
		// size is 0.
		return equals(new ConfigFlags(new byte[4]));
	}

	/** A copy with the given struct size. */
	ConfigFlags resize(int size) {
		// copyOf pads with zeros or drops trailing fields; only the first byte of the size field
		// is updated.
		byte[] copy = Arrays.copyOf(data, size);
		copy[0] = (byte) size;
		return new ConfigFlags(copy);
	}
}
