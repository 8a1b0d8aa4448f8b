/*
 * Checks, without regard to case, whether a table name is in a fixed list of catalog and
 * dictionary table names. The list is loaded into a HashSet once, when the class is initialized.
 */
package com.vellelia.yes.mid.connection.util;

import java.util.HashSet;
import java.util.Set;

public class SystemTables {
	
	private static final String[] systemTableName = new String[] {
		"USER_SEGMENTS", 
		"USER_TABLES", 
		"USER_VIEWS", 
		"USER_TAB_COLUMNS", 
		"USER_CONSTRAINTS",
		"USER_INDEXES",
		"USER_IND_COLUMNS",
		"USER_CONS_COLUMNS",
		"DUAL",
		"SCHEMATA", 
		"TABLES",
		"COLUMNS",
		"STATISTICS",
		"VIEWS",
		"SYSCOLUMNS", 
		"SYSCOMMENTS", 
		"SYSDEPENDS", 
		"SYSINDEXES", 
		"SYSINDEXKEYS", 
		"SYSOBJECTS"
	};
	
	private static Set<String> systemTableSet = null;
	
	static {
		systemTableSet = new HashSet<String>();
		for (int i = 0; i < systemTableName.length; ++i) systemTableSet.add(systemTableName[i]);
	}
	
	public static boolean isSystemTable(String table) {
		// The input is upper-cased before the lookup, so "dual" matches "DUAL". A null name throws
		// NullPointerException.
		return systemTableSet.contains(table.toUpperCase());
	}

}
