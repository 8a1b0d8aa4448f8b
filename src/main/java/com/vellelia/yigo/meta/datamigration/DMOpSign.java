/*
 * Maps the three operation codes 0, 1 and 2 to and from the names AddDelta, AddValue and Assign.
 */
package com.vellelia.yigo.meta.datamigration;

public class DMOpSign {
	//计算增量或累加值
	public static final int OP_ADD_DELTA = 0;
	public static final String STR_OP_ADD_DELTA = "AddDelta";
	//对现有值进行累加
	public static final int OP_ADD_VALUE = 1;
	public static final String STR_OP_ADD_VALUE = "AddValue";
	//直接赋值
	public static final int OP_ASSIGN = 2;
	public static final String STR_OP_ASSIGN = "Assign";
	/**
	 * Matching ignores case, so "assign" gives 2; null or unmatched text gives -1.
	 */
	public static int parse(String sign) {
		int val = -1;
		if (STR_OP_ADD_DELTA.equalsIgnoreCase(sign)) {
			val = OP_ADD_DELTA;
		} else if (STR_OP_ADD_VALUE.equalsIgnoreCase(sign)) {
			val = OP_ADD_VALUE;
		} else if (STR_OP_ASSIGN.equalsIgnoreCase(sign)) {
			val = OP_ASSIGN;
		}
		return val;
	}
	/**
	 * A null argument gives an empty string, but an unknown code such as 5 falls through the
	 * switch and returns null, so callers must handle both results.
	 */
	public static String toString(Integer sign) {
		if (sign == null) {
			return "";
		}
		String str = null;
		switch (sign.intValue()) {
			case OP_ADD_DELTA: {
				str = STR_OP_ADD_DELTA;
				break;
			}
			case OP_ADD_VALUE: {
				str = STR_OP_ADD_VALUE;
				break;
			}
			case OP_ASSIGN: {
				str = STR_OP_ASSIGN;
				break;
			}
			default:
		}
		return str;
	}
}
