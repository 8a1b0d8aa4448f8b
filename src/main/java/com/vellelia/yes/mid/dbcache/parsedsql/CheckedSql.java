/*
 * Holds two static, mutable lists of SQL strings shared by all users of the class.
 */
package com.vellelia.yes.mid.dbcache.parsedsql;

import java.util.ArrayList;
import java.util.List;

public class CheckedSql {
	
	public static List<String> sqlList = new ArrayList<>();
	
	public static List<String> errorList = new ArrayList<>();
}
