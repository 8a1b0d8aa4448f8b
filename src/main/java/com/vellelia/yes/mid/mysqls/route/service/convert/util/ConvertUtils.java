/*
 * Drops trailing digits until at most 9999, e.g. 123456 becomes 1234.
 */
package com.vellelia.yes.mid.mysqls.route.service.convert.util;

public class ConvertUtils {
	public static long extractYear(long time) {
		long ret = time;
		while (ret > 9999) {
			ret /= 10l;
		}
		return ret;
	}
}
