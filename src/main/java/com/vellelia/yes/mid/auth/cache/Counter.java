/*
 * Process-wide mutable values kept in public static fields.
 */
package com.vellelia.yes.mid.auth.cache;

public class Counter {
	public static long count = 0L;

	public static boolean passed = true;

	public static String hostid = "";

	public static long REG_USER_COUNT = -1L;
}
