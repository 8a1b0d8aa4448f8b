/*
 * Provides the case-insensitive, per-key column settings that PreLoadData reads to decide what to
 * preload. Each map is filled once, at class initialization, by calling a static no-argument
 * method of a business class by reflection. The getters return null for a key that has no entry.
 */
package com.vellelia.yes.mid.dbcache.preload;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;

public class PreLoadSetting {
	
	// Settings come from an optional business class; an empty map is used when it is absent
	static HashMapIgnoreCase<String[][]> oidSource = null;
	static {
		ClassLoader loader = PreLoadSetting.class.getClassLoader();
		try{
			Class<?> clazz = loader.loadClass("com.vellelia.erp.PreLoadBusinessSetting");
			// invoke(null) works only for a static method. A missing class or method, or a failed
			// call or cast, falls into the catch.
			oidSource = (HashMapIgnoreCase<String[][]>) clazz.getMethod("oidSource").invoke(null);
		} catch(Exception e) {
			oidSource = new HashMapIgnoreCase<String[][]>();
		}
	}
	
	static HashMapIgnoreCase<String[][]> soidUniqueIndexSecondFieldSource = null;
	static {
		ClassLoader loader = PreLoadSetting.class.getClassLoader();
		try{
			Class<?> clazz = loader.loadClass("com.vellelia.erp.PreLoadBusinessSetting");
			soidUniqueIndexSecondFieldSource = (HashMapIgnoreCase<String[][]>) clazz.getMethod("soidUniqueIndexSecondFieldSource").invoke(null);
		} catch(Exception e) {
			soidUniqueIndexSecondFieldSource = new HashMapIgnoreCase<String[][]>();
		}
	}
	
	public static String[][] getOIDSource(String key) {
		// A null result here makes PreLoadData skip preloading for this key.
		return oidSource.get(key);
	}

	public static String[][] getSOIDUniqueIndexSecondField(String key) {
		return soidUniqueIndexSecondFieldSource.get(key);
	}
}
