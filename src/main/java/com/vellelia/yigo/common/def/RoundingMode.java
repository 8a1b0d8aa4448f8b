/*
 * Converts between rounding-mode names and their integer codes in both directions, so a name
 * written by toString reads back through parse as the same code.
 */
package com.vellelia.yigo.common.def;

/**
 * Rounding of number editors; the codes are those of java.math.BigDecimal.ROUND_*.
 * parse ignores case and gives HALF_UP for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class RoundingMode {

	public static final int ROUND_UP = 0;
	public static final String STR_ROUND_UP = "ROUND_UP";

	public static final int ROUND_DOWN = 1;
	public static final String STR_ROUND_DOWN = "ROUND_DOWN";

	public static final int ROUND_CEILING = 2;
	public static final String STR_ROUND_CEILING = "ROUND_CEILING";

	public static final int ROUND_FLOOR = 3;
	public static final String STR_ROUND_FLOOR = "ROUND_FLOOR";

	public static final int HALF_UP = 4;
	public static final String STR_HALF_UP = "HALF_UP";

	public static final int HALF_DOWN = 5;
	public static final String STR_HALF_DOWN = "HALF_DOWN";

	public static final int HALF_EVEN = 6;
	public static final String STR_HALF_EVEN = "HALF_EVEN";

	/**
	 * Trims before matching, so " half_even " gives 6; each name is distinct, so the order of the
	 * checks does not change the result.
	 */
	public static int parse(String name) {
		if (name == null) {
			return HALF_UP;
		}
		String s = name.trim();
		if (STR_ROUND_UP.equalsIgnoreCase(s)) {
			return ROUND_UP;
		}
		if (STR_ROUND_DOWN.equalsIgnoreCase(s)) {
			return ROUND_DOWN;
		}
		if (STR_ROUND_CEILING.equalsIgnoreCase(s)) {
			return ROUND_CEILING;
		}
		if (STR_ROUND_FLOOR.equalsIgnoreCase(s)) {
			return ROUND_FLOOR;
		}
		if (STR_HALF_UP.equalsIgnoreCase(s)) {
			return HALF_UP;
		}
		if (STR_HALF_DOWN.equalsIgnoreCase(s)) {
			return HALF_DOWN;
		}
		if (STR_HALF_EVEN.equalsIgnoreCase(s)) {
			return HALF_EVEN;
		}
		// Any other name, such as "HALF", falls through to 4, just as null does.
		return HALF_UP;
	}

	/**
	 * Gives the exact spelling of the STR_ fields, so parse(toString(v)) returns v for every v
	 * from 0 to 6.
	 */
	public static String toString(int value) {
		switch (value) {
		case ROUND_UP:
			return STR_ROUND_UP;
		case ROUND_DOWN:
			return STR_ROUND_DOWN;
		case ROUND_CEILING:
			return STR_ROUND_CEILING;
		case ROUND_FLOOR:
			return STR_ROUND_FLOOR;
		case HALF_UP:
			return STR_HALF_UP;
		case HALF_DOWN:
			return STR_HALF_DOWN;
		case HALF_EVEN:
			return STR_HALF_EVEN;
		// A code outside 0..6, such as 7, writes "", which parse reads back as HALF_UP rather than
		// 7.
		default:
			return "";
		}
	}
}
