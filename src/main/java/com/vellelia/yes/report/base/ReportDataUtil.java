/*
 * Compares report cell values and tests them for equality by checking the runtime type of the
 * first value and casting the second to that same type. Nulls are handled before any cast.
 */
package com.vellelia.yes.report.base;

import java.math.BigDecimal;
import java.util.Date;

/**
 * @desc 数据之间的相等判断比较
 * 
 */
public class ReportDataUtil {
	/**
	 * Nulls sort first. For BigDecimal, Integer, Long, String (ignoring case), Boolean and Date,
	 * v2 must have v1's type or the cast throws. Any other type returns 0.
	 */
	public final static int compare(Object v1, Object v2) {
		int nRet = 0;
		if (null == v1 && null == v2)
			nRet = 0;
		else if (null == v1) {
			nRet = -1;
		} else if (null == v2) {
			nRet = 1;
		} else if (v1 instanceof java.math.BigDecimal) {
			BigDecimal dec1 = (BigDecimal) v1;
			BigDecimal dec2 = (BigDecimal) v2;
			nRet = dec1.compareTo(dec2);
		} else if (v1 instanceof Integer) {
			nRet = ((Integer) v1).compareTo((Integer) v2);
		} else if (v1 instanceof Long) {
			nRet = ((Long) v1).compareTo((Long) v2);
		} else if (v1 instanceof String) {
			nRet = ((String) v1).compareToIgnoreCase((String) v2);
		} else if (v1 instanceof Boolean) {
			nRet = ((Boolean) v1).compareTo((Boolean) v2);
		} else if (v1 instanceof java.util.Date) {
			nRet = ((java.util.Date) v1).compareTo((java.util.Date) v2);
		}

		return nRet;
	}

	public final static boolean equals(Object v1, Object v2) {
		boolean bRet = false;
		if (null == v1 && null == v2) {
			bRet = true;
		} else if (null == v1) {
			bRet = false;
		} else if (null == v2) {
			bRet = false;
		} else if (v1 instanceof BigDecimal) {
			BigDecimal dec1 = (BigDecimal) v1;
			BigDecimal dec2 = (BigDecimal) v2;
			// BigDecimal equals also checks scale, so 2.0 and 2.00 are unequal here even though
			// compare returns 0 for them.
			bRet = dec1.equals(dec2);
		} else if (v1 instanceof Integer) {
			bRet = ((Integer) v1).equals((Integer) v2);
		} else if (v1 instanceof Long) {
			if (v2 instanceof Long) {
				bRet = ((Long) v1).equals((Long) v2);
			} else if (v2 instanceof Integer) {
				bRet = ((Long) v1).equals(Long.valueOf(((Integer) v2)));
			}
		} else if (v1 instanceof String) {
			bRet = ((String) v1).equalsIgnoreCase((String) v2);
		} else if (v1 instanceof Boolean) {
			bRet = ((Boolean) v1).equals((Boolean) v2);
		} else if (v1 instanceof java.util.Date) {
			bRet = ((java.util.Date) v1).equals((java.util.Date) v2);
		}

		return bRet;
	}
}
