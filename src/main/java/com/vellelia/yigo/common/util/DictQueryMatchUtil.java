/*
 * Wraps a query value in % wildcards to build a LIKE-style pattern for a match operator.
 */
package com.vellelia.yigo.common.util;

public class DictQueryMatchUtil {
	public static String getQueryValue(String value,int op)
	{
		String rst = "";
		switch (op)
		{
		case 0: // contains
			rst = "%" + value + "%";
			break;
		case 1: // starts with
			rst = value + "%";
			break;
		case 2: // ends with
			rst = "%" + value;
			break;
		// Unknown operator codes fall back to contains, so op 5 with "ab" gives "%ab%".
		default:
			rst = "%" + value + "%";
			break;
		}
		return rst;
	}
}
