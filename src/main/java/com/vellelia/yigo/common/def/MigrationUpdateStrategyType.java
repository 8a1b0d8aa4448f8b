/*
 * Translates data migration write strategies between int codes 0 to 5 and their names. parse
 * compares the trimmed name with each name, ignoring case, and toString switches on the code, so
 * any code written by toString parses back unchanged.
 */
package com.vellelia.yigo.common.def;

/**
 * How data migration writes its target; 4 and 5 are the balance strategies.
 * parse ignores case and gives INSERTFAST for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class MigrationUpdateStrategyType {

	public static final int INSERTFAST = 0;
	public static final String STR_INSERTFAST = "InsertFast";

	public static final int UPDATEFIRST = 1;
	public static final String STR_UPDATEFIRST = "UpdateFirst";

	public static final int INSERTFIRST = 2;
	public static final String STR_INSERTFIRST = "InsertFirst";

	public static final int DELETEINSERT = 3;
	public static final String STR_DELETEINSERT = "DeleteInsert";

	public static final int BALANCE = 4;
	public static final String STR_BALANCE = "Balance";

	public static final int BALANCEPERIOD = 5;
	public static final String STR_BALANCEPERIOD = "BalancePeriod";

	public static int parse(String name) {
		// A null name returns INSERTFAST before trim is reached, the same result as a name that
		// matches nothing.
		if (name == null) {
			return INSERTFAST;
		}
		String s = name.trim();
		if (STR_INSERTFAST.equalsIgnoreCase(s)) {
			return INSERTFAST;
		}
		if (STR_UPDATEFIRST.equalsIgnoreCase(s)) {
			return UPDATEFIRST;
		}
		if (STR_INSERTFIRST.equalsIgnoreCase(s)) {
			return INSERTFIRST;
		}
		if (STR_DELETEINSERT.equalsIgnoreCase(s)) {
			return DELETEINSERT;
		}
		if (STR_BALANCE.equalsIgnoreCase(s)) {
			return BALANCE;
		}
		// Only whole names match, so "Balance" and "BalancePeriod" never collide: "balanceperiod"
		// gives 5, while "Balance Period" matches nothing and gives 0.
		if (STR_BALANCEPERIOD.equalsIgnoreCase(s)) {
			return BALANCEPERIOD;
		}
		return INSERTFAST;
	}

	/**
	 * Each case returns the STR_ constant declared beside its code, so editing one constant's text
	 * changes both what parse accepts and what toString writes.
	 */
	public static String toString(int value) {
		switch (value) {
		case INSERTFAST:
			return STR_INSERTFAST;
		case UPDATEFIRST:
			return STR_UPDATEFIRST;
		case INSERTFIRST:
			return STR_INSERTFIRST;
		case DELETEINSERT:
			return STR_DELETEINSERT;
		case BALANCE:
			return STR_BALANCE;
		case BALANCEPERIOD:
			return STR_BALANCEPERIOD;
		default:
			return "";
		}
	}
}
