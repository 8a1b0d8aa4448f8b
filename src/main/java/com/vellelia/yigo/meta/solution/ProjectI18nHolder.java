/*
 * Holds three static, process-wide registries of string tables keyed by project key: general
 * strings, data-map strings and data-migration strings. Each setter and getter pair works on one
 * map only, and the three maps are independent.
 */
package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.strings.MetaStringTable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProjectI18nHolder {
	
	private static final Map<String, MetaStringTable> stringsHolder = new ConcurrentHashMap<String, MetaStringTable>();
	private static final Map<String, MetaStringTable> dataMapStringsHolder = new ConcurrentHashMap<String, MetaStringTable>();
	private static final Map<String, MetaStringTable> dataMigrationStringsHolder = new ConcurrentHashMap<String, MetaStringTable>();

	/**
	 * A later call with the same key replaces the stored table, and ConcurrentHashMap throws
	 * NullPointerException for a null key or table. The getters return null for an unknown key.
	 */
	public static void setStrings(String projectKey, MetaStringTable strings) { 
		stringsHolder.put(projectKey, strings);
	}
	
	public static MetaStringTable getStrings(String projectKey) { 
		return stringsHolder.get(projectKey);
	}
	
	public static void setDataMapStrings(String projectKey, MetaStringTable dataMapStrings) { 
		dataMapStringsHolder.put(projectKey, dataMapStrings);
	}
	
	public static MetaStringTable getDataMapStrings(String projectKey) { 
		return dataMapStringsHolder.get(projectKey);
	}
	
	public static void setDataMigrationStrings(String projectKey, MetaStringTable dataMigrationStrings) {
		dataMigrationStringsHolder.put(projectKey, dataMigrationStrings);
	}
	
	public static MetaStringTable getDataMigrationStrings(String projectKey) {
		return dataMigrationStringsHolder.get(projectKey);
	}
}
