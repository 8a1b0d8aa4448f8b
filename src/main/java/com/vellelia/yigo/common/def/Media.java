package com.vellelia.yigo.common.def;

/**
 * Media a view serves, as bits; written as a "|" list, 0 for none given.
 * parse reads a "|" list of names (case ignored, unknown names add nothing); toString writes the
 * names of the bits set, a name that covers several bits before the single ones.
 */
public class Media {

	public static final int PC = 1;
	public static final String STR_PC = "PC";

	public static final int WEB = 2;
	public static final String STR_WEB = "WEB";

	public static final int ANDROID = 4;
	public static final String STR_ANDROID = "ANDROID";

	public static final int IOS = 8;
	public static final String STR_IOS = "IOS";

	/**
	 * Null or empty text gives 0, which isSupportMedia treats as serving all media. Example: "pc|
	 * Web|TV" gives 1|2 = 3, with TV adding nothing.
	 */
	public static int parse(String name) {
		int value = 0;
		if (name == null || name.trim().isEmpty()) {
			return 0;
		}
		for (String item : name.split("\\|")) {
			String s = item.trim();
			if (STR_PC.equalsIgnoreCase(s)) {
				value |= PC;
			} else if (STR_WEB.equalsIgnoreCase(s)) {
				value |= WEB;
			} else if (STR_ANDROID.equalsIgnoreCase(s)) {
				value |= ANDROID;
			} else if (STR_IOS.equalsIgnoreCase(s)) {
				value |= IOS;
			}
		}
		return value;
	}

	public static int valueOf(String name) {
		return parse(name);
	}

	/**
	 * Example: 3 gives "PC|WEB" and 12 gives "ANDROID|IOS". Bits above 8 are never written, so 16
	 * gives "".
	 */
	public static String toString(int value) {
		StringBuilder sb = new StringBuilder();
		int rest = value;
		if ((rest & PC) == PC) {
			sb.append(sb.length() == 0 ? "" : "|").append(STR_PC);
			rest &= ~PC;
		}
		if ((rest & WEB) == WEB) {
			sb.append(sb.length() == 0 ? "" : "|").append(STR_WEB);
			rest &= ~WEB;
		}
		if ((rest & ANDROID) == ANDROID) {
			sb.append(sb.length() == 0 ? "" : "|").append(STR_ANDROID);
			rest &= ~ANDROID;
		}
		if ((rest & IOS) == IOS) {
			sb.append(sb.length() == 0 ? "" : "|").append(STR_IOS);
			rest &= ~IOS;
		}
		return sb.toString();
	}

	/** Whether a view of the given media serves the media asked for; a view with no media given serves all. */
	public static boolean isSupportMedia(int viewMedia, int media) {
		// Example: a view of 5 (PC and ANDROID) serves 4 but not 2. A request for 0 is served only
		// by a view of 0.
		return viewMedia == 0 || (viewMedia & media) != 0;
	}
}
