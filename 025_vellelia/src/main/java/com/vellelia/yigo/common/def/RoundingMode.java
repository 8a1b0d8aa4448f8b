package com.vellelia.yigo.common.def;

/**
 * Rounding of number editors; the codes are those of java.math.BigDecimal.ROUND_*.
 * parse ignores case and gives HALF_UP for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class RoundingMode {

	public static final int UP = 0;
	public static final String STR_UP = "UP";

	public static final int DOWN = 1;
	public static final String STR_DOWN = "DOWN";

	public static final int CEILING = 2;
	public static final String STR_CEILING = "CEILING";

	public static final int FLOOR = 3;
	public static final String STR_FLOOR = "FLOOR";

	public static final int HALF_UP = 4;
	public static final String STR_HALF_UP = "HALF_UP";

	public static final int HALF_DOWN = 5;
	public static final String STR_HALF_DOWN = "HALF_DOWN";

	public static final int HALF_EVEN = 6;
	public static final String STR_HALF_EVEN = "HALF_EVEN";

	public static int parse(String name) {
		if (name == null) {
			return HALF_UP;
		}
		String s = name.trim();
		if (STR_UP.equalsIgnoreCase(s)) {
			return UP;
		}
		if (STR_DOWN.equalsIgnoreCase(s)) {
			return DOWN;
		}
		if (STR_CEILING.equalsIgnoreCase(s)) {
			return CEILING;
		}
		if (STR_FLOOR.equalsIgnoreCase(s)) {
			return FLOOR;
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
		return HALF_UP;
	}

	public static String toString(int value) {
		switch (value) {
		case UP:
			return STR_UP;
		case DOWN:
			return STR_DOWN;
		case CEILING:
			return STR_CEILING;
		case FLOOR:
			return STR_FLOOR;
		case HALF_UP:
			return STR_HALF_UP;
		case HALF_DOWN:
			return STR_HALF_DOWN;
		case HALF_EVEN:
			return STR_HALF_EVEN;
		default:
			return "";
		}
	}
}
