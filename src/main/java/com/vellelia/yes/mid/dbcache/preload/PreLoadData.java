/*
 * Holds data tables registered on the current thread and, when a single ID is later requested,
 * offers all IDs found in configured columns of those tables so that they can be handled together.
 * registerData stores each table by key in a map kept under a fixed entry of the thread-local data
 * map. Both getPreLoadOID methods read PreLoadSetting to find which stored table and column to
 * scan, and gather the values into a set. They return that set only when it has more than one ID
 * and covers the request. getPreLoadSecondFieldSOID instead groups one column's values by another
 * column. Tables must be registered on the same thread before these lookups can find them.
 */
package com.vellelia.yes.mid.dbcache.preload;

import com.vellelia.yes.mid.base.MidVEUtil;
import com.vellelia.yes.mid.dbcache.parsedsql.LongOrLongArray;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PreLoadData {
	private static final String STR_PreLoadDatas = "PreLoadDatas";

	// Tables with exactly one row are not registered for preloading
	@SuppressWarnings({"unchecked"})
	public static void registerData(String key, DataTable dt) {
		// A null table is skipped too, but a table with zero rows is still stored.
		if (dt == null || dt.size() == 1) {
			return;
		}
		Map<String, Object> threadLocalMap = MidVEUtil.getThreadLocalData();
		Map<String, DataTable> datas = (Map<String, DataTable>) threadLocalMap.get(STR_PreLoadDatas);
		if (datas == null) {
			datas = new HashMap<>();
			threadLocalMap.put(STR_PreLoadDatas, datas);
		}
		// Registering again under the same key replaces the earlier table.
		datas.put(key, dt);
	}
	
	@SuppressWarnings({"unchecked"})
	public static Long[] getPreLoadOID(String key, Long inOid) throws Throwable {
		// Each entry is {stored table key, column key}; with no setting for this key the method
		// returns null.
		String[][] oidSources = PreLoadSetting.getOIDSource(key);
		if (oidSources != null) {
		    Set<Long> result = new HashSet<>();
		    Map<String, Object> threadLocalMap = MidVEUtil.getThreadLocalData();
		    if (threadLocalMap.isEmpty()) {
		    	return null;
		    }
		    Map<String, DataTable> datas = (Map<String, DataTable>) threadLocalMap.get(STR_PreLoadDatas);
		    for (String[] source : oidSources) {
			    String sourceTable = source[0];
			    if (datas != null) {
					DataTable dt = datas.get(sourceTable);
					if (dt != null) {
						collectColumnLongs(dt, source[1], result);
					}
				}
		    }
		    // If the columns yield {10, 11} and inOid is 11, a two-element array is returned in
		    // hash-set order. A result of just {11} gives null, because there is nothing extra to
		    // load.
		    if (result != null && result.size() > 1 && result.contains(inOid)) {
		    	return result.toArray(new Long[result.size()]);
		    }
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public static Long[] getPreLoadOID(String key, LongOrLongArray oids) throws Throwable {
		String[][] oidSources = PreLoadSetting.getOIDSource(key);
		if (oidSources != null) {
		    Set<Long> result = new HashSet<>();
		    Map<String, Object> threadLocalMap = MidVEUtil.getThreadLocalData();
		    if (threadLocalMap.isEmpty()) {
		    	return null;
		    }
		    Map<String, DataTable> datas = (Map<String, DataTable>) threadLocalMap.get(STR_PreLoadDatas);
		    for (String[] source : oidSources) {
			    String sourceTable = source[0];
			    if (datas != null) {
					DataTable dt = datas.get(sourceTable);
					if (dt != null) {
						collectColumnLongs(dt, source[1], result);
					}
				}
		    }
		    // The same rule applies, but isSetContains decides whether the requested IDs count as
		    // covered.
		    if (result != null && result.size() > 1 && LongOrLongArray.isSetContains(result, oids)) {
		    	return result.toArray(new Long[result.size()]);
		    }
		}
		return null;
	}
	
	private static void collectColumnLongs(DataTable dt, String fieldKey, Set<Long> result) throws Throwable {
		// An unknown column gives a negative index and adds nothing. Repeated values collapse in
		// the set.
		int index = dt.getMetaData().findColumnIndexByKey(fieldKey);
		if (index >= 0) {
			int size = dt.size();
			for (int i = 0;i < size;i++) {
				Long currOID = dt.getLong(i, index);
				result.add(currOID);
			}
		}
	}

	@SuppressWarnings({"unchecked"})
	public static Map<Long, Set<Long>> getPreLoadSecondFieldSOID(String key, Long inOid, Long inSoid) throws Throwable {
		// Each entry is {stored table key, value column, key column}.
		String[][] oidSources = PreLoadSetting.getSOIDUniqueIndexSecondField(key);
		if (oidSources != null) {
			Map<Long, Set<Long>> result = new HashMap<>();
		    Map<String, Object> threadLocalMap = MidVEUtil.getThreadLocalData();
		    if (threadLocalMap.isEmpty()) {
		    	return null;
		    }
		    Map<String, DataTable> datas = (Map<String, DataTable>) threadLocalMap.get(STR_PreLoadDatas);
			for (String[] source : oidSources) {
			    String sourceTable = source[0];
			    if (datas != null) {
					DataTable dt = datas.get(sourceTable);
					if (dt != null) {
						int keyIndex = dt.getMetaData().findColumnIndexByKey(source[2]);
						int valueIndex = dt.getMetaData().findColumnIndexByKey(source[1]);
						if (keyIndex >= 0 && valueIndex >= 0) {
							int size = dt.size();
							for (int i = 0;i < size;i++) {
								Long oid = dt.getLong(i, keyIndex);
								Long soid = dt.getLong(i, valueIndex);
								// Rows that share a key build up one set; rows (5, 100) and (5,
								// 101) give {5: {100, 101}}.
								Set<Long> dic = result.get(oid);
								if (dic == null) {
									dic = new HashSet<Long>();
									result.put(oid, dic);
								}
								dic.add(soid);
							}
						}
					}
				}
			}
			// The whole grouping for every key is returned, but only when inOid maps to a set that
			// holds inSoid.
			if (result != null && result.containsKey(inOid) && result.get(inOid).contains(inSoid)) {
		    	return result;
		    }
		}
		return null;
	}
}
