/*
 * Converts parameter kinds between the int codes 0 to 2 and the names "Ref", "Const" and
 * "Formula", and parse and format undo each other for those three.
 */
package com.vellelia.yes.meta.persist.dom.taskflow;

public class ParaType {
	public static final int REF = 0;
	public static final String STR_REF = "Ref";
	public static final int CONST = 1;
	public static final String STR_CONST = "Const";
	public static final int FORMULA = 2;
	public static final String STR_FORMULA = "Formula";

	public static int parse(String s) {
		// The result stays -1 for null or for any name not matched exactly, since matching is
		// case-sensitive: parse("const") gives -1.
		int op = -1;
		if (STR_REF.equals(s))
			op = REF;
		else if (STR_CONST.equals(s))
			op = CONST;
		else if (STR_FORMULA.equals(s)) {
			op = FORMULA;
		}

		return op;
	}

	public static String format(int type) {
		// Any code outside 0 to 2 formats to the empty string.
		String s = "";
		switch (type) {
		case REF:
			s = ParaType.STR_REF;
			break;
		case CONST:
			s = ParaType.STR_CONST;
			break;
		case FORMULA:
			s = ParaType.STR_FORMULA;
			break;
		}

		return s;
	}
}
