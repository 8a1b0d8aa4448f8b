package com.vellelia.yigo.common.def;

/**
 * Which dictionary items count, as bits: 1 enabled items (state 1), 2 disabled (0), 4 discarded (-1); written as a "|" list.
 * parse reads a "|" list of names (case ignored, unknown names add nothing); toString writes the
 * names of the bits set, a name that covers several bits before the single ones.
 */
public class DictStateMask {

	public static final int ENABLE = 1;
	public static final String STR_ENABLE = "Enable";

	public static final int DISABLE = 2;
	public static final String STR_DISABLE = "Disable";

	public static final int DISCARD = 4;
	public static final String STR_DISCARD = "Discard";

	public static final int ALL = 7;
	public static final String STR_ALL = "All";

	/**
	 * Null or blank text gives ENABLE, but text holding only unknown names gives 0. So "Foo"
	 * matches no items, while "" matches enabled ones.
	 */
	public static int parse(String name) {
		int value = 0;
		if (name == null || name.trim().isEmpty()) {
			return ENABLE;
		}
		// The bar is escaped because split takes a regex, where a bare "|" is alternation and
		// would split between every character.
		for (String item : name.split("\\|")) {
			String s = item.trim();
			if (STR_ENABLE.equalsIgnoreCase(s)) {
				value |= ENABLE;
			} else if (STR_DISABLE.equalsIgnoreCase(s)) {
				value |= DISABLE;
			} else if (STR_DISCARD.equalsIgnoreCase(s)) {
				value |= DISCARD;
			} else if (STR_ALL.equalsIgnoreCase(s)) {
				// ALL sets all three bits, so "All|Enable" still gives 7.
				value |= ALL;
			}
		}
		return value;
	}

	public static String toString(int value) {
		StringBuilder sb = new StringBuilder();
		int rest = value;
		// ALL is tested first and its bits cleared, so 7 writes "All" alone. 5 writes
		// "Enable|Discard", and 0 writes nothing.
		if ((rest & ALL) == ALL) {
			sb.append(sb.length() == 0 ? "" : "|").append(STR_ALL);
			rest &= ~ALL;
		}
		if ((rest & ENABLE) == ENABLE) {
			sb.append(sb.length() == 0 ? "" : "|").append(STR_ENABLE);
			rest &= ~ENABLE;
		}
		if ((rest & DISABLE) == DISABLE) {
			sb.append(sb.length() == 0 ? "" : "|").append(STR_DISABLE);
			rest &= ~DISABLE;
		}
		if ((rest & DISCARD) == DISCARD) {
			sb.append(sb.length() == 0 ? "" : "|").append(STR_DISCARD);
			rest &= ~DISCARD;
		}
		return sb.toString();
	}
}
