/*
 * Maps bracket codes 0 to 6 to the runs of one to three open or close parentheses written around a
 * SQL condition, and back again. parse trims first, so " (( " gives LEFT2. Because STR_NONE is "",
 * toString writes the same "" for NONE and for an unknown code.
 */
package com.vellelia.yigo.common.def;

/**
 * Brackets around a condition in SQL.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class BracketType {

	public static final int NONE = 0;
	public static final String STR_NONE = "";

	public static final int LEFT = 1;
	public static final String STR_LEFT = "(";

	public static final int LEFT2 = 2;
	public static final String STR_LEFT2 = "((";

	public static final int LEFT3 = 3;
	public static final String STR_LEFT3 = "(((";

	public static final int RIGHT = 4;
	public static final String STR_RIGHT = ")";

	public static final int RIGHT2 = 5;
	public static final String STR_RIGHT2 = "))";

	public static final int RIGHT3 = 6;
	public static final String STR_RIGHT3 = ")))";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		// A name made only of blanks trims to "" and matches here, just as null does above.
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_LEFT.equalsIgnoreCase(s)) {
			return LEFT;
		}
		if (STR_LEFT2.equalsIgnoreCase(s)) {
			return LEFT2;
		}
		if (STR_LEFT3.equalsIgnoreCase(s)) {
			return LEFT3;
		}
		if (STR_RIGHT.equalsIgnoreCase(s)) {
			return RIGHT;
		}
		if (STR_RIGHT2.equalsIgnoreCase(s)) {
			return RIGHT2;
		}
		if (STR_RIGHT3.equalsIgnoreCase(s)) {
			return RIGHT3;
		}
		// Any other run, such as "(()" or "( (", lands here, so it reads as no bracket at all.
		return NONE;
	}

	/**
	 * A parsed LEFT3 from "(((" writes back as "(((", so known runs round-trip exactly.
	 */
	public static String toString(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case LEFT:
			return STR_LEFT;
		case LEFT2:
			return STR_LEFT2;
		case LEFT3:
			return STR_LEFT3;
		case RIGHT:
			return STR_RIGHT;
		case RIGHT2:
			return STR_RIGHT2;
		case RIGHT3:
			return STR_RIGHT3;
		default:
			return "";
		}
	}
}
