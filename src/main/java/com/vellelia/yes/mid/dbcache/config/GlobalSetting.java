/*
 * Builds three lazily filled lookups from keys returned by a provider class loaded by reflection:
 * global form keys, global table keys and the table keys found under each form or data object key.
 * Every public lookup calls initGlobalCaches before reading, and the maps are filled once under a
 * class lock. Each key is resolved by addTableKey, first as a form, then as a data object, and
 * otherwise as a bare table key. Table and per-key maps ignore case, while the form key map is a
 * plain HashMap and so matches case exactly.
 */
package com.vellelia.yes.mid.dbcache.config;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.struct.HashMapIgnoreCaseFastGet;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class GlobalSetting {
	// 记录全局TableKey用
	private static HashMapIgnoreCaseFastGet<String> ALL_Global_TableKeyMap = null;
	// 记录全局FormKey用
	private static HashMap<String, String> ALL_Global_FormKeyMap = null;
	
	private static HashMapIgnoreCase<List<String>> globalTableInForm = null;

	private static volatile boolean globalCachesReady = false;

	/**
	 * Fills all three maps in one pass. Every public lookup calls this first.
	 */
	private static void initGlobalCaches() throws Throwable {
		// Double-checked locking: the volatile flag is written only after all maps are filled, so
		// a thread that sees it true also sees the complete maps.
		if (!globalCachesReady) {
			synchronized (GlobalSetting.class) {
				if (globalCachesReady) {
					return;
				}
				// Fresh maps are created on every attempt, so a build that threw part way is
				// redone from scratch on the next call, because the flag stayed false.
				ALL_Global_TableKeyMap = new HashMapIgnoreCaseFastGet<String>();
				ALL_Global_FormKeyMap = new HashMap<String, String>();
				globalTableInForm = new HashMapIgnoreCase<List<String>>();
				Set<String> GlobalCacheMetaKeys = loadGlobalCacheMetaKeys();
				IMetaFactory MG = MetaFactory.getGlobalInstance();
				for (String key : GlobalCacheMetaKeys) {
					ALL_Global_FormKeyMap.put(key, key);
					addTableKey(key, MG);
				}
				// Set last; if loading keys or resolving any key throws, this line is skipped and
				// the exception reaches the caller.
				globalCachesReady = true;
			}
		}
	}

	public static boolean isGlobalTable(String tableKey) throws Throwable {
		initGlobalCaches();
		return ALL_Global_TableKeyMap.containsKey(tableKey);
	}
	
	/**
	 * Writes into the shared static maps without creating them, so the maps must already exist, as
	 * they do while initGlobalCaches runs.
	 */
	public static void addTableKey(String formOrTableKeyOrDataObjectKey,IMetaFactory MG ) throws Throwable {
		if (MG.getMetaFormList().containsKey(formOrTableKeyOrDataObjectKey) ) {
			MetaDataSource ms = MG.getMetaForm(formOrTableKeyOrDataObjectKey).getDataSource();
			if (ms != null) {
				MetaDataObject md = ms.getDataObject();

				if (md != null) {
					MetaTableCollection tsc =  md.getTableCollection();
					if (tsc != null) {
						tsc.forEach((ts)->{
							String tableKey = ts.getKey();
							ALL_Global_TableKeyMap.put(tableKey,null);
							// The first table of a key starts a new list and later tables append
							// to it; for a form with tables A and B the key ends up mapped to [A,
							// B].
							List<String> t =  globalTableInForm.getOrDefault(formOrTableKeyOrDataObjectKey, new ArrayList<String>(tsc.size()) );
					
							t.add(tableKey);
							globalTableInForm.put(formOrTableKeyOrDataObjectKey, t);
						});
					}
				}
			}
		} 
		else if(MG.getDataObjectList().containsKey(formOrTableKeyOrDataObjectKey) ) {
			MetaDataObject metaDataObject = MG.getDataObject(formOrTableKeyOrDataObjectKey);
			if (metaDataObject != null) {
				// 表详细信息
				MetaTableCollection actualTableCollection = metaDataObject.getTableCollection();
				if (actualTableCollection != null) {
					actualTableCollection.forEach((ts)->{
						String tableKey = ts.getKey();
						ALL_Global_TableKeyMap.put(tableKey,null);
						List<String> t =  globalTableInForm.getOrDefault(formOrTableKeyOrDataObjectKey, new ArrayList<String>(actualTableCollection.size()) );
						t.add(tableKey);
						globalTableInForm.put(formOrTableKeyOrDataObjectKey, t);
					});
				}
			}
		}
		else {
			// An unknown key is taken to be a table key itself and is mapped to an empty list, so
			// getGlobalTableByFormKey returns [] for it rather than null.
			ALL_Global_TableKeyMap.put(formOrTableKeyOrDataObjectKey,null);
			List<String> t =  globalTableInForm.getOrDefault(formOrTableKeyOrDataObjectKey, new ArrayList<String>(0) );
			globalTableInForm.put(formOrTableKeyOrDataObjectKey, t);
		}
	}

	private static Set<String> loadGlobalCacheMetaKeys() {
		ClassLoader cl = GlobalSetting.class.getClassLoader();
		try {
			Class<?> clazz = cl.loadClass("com.vellelia.erp.GlobalCacheMetaKeys");
			Method m = clazz.getMethod("getGlobalCacheMetaKeys");
			// The provider method must be static, since it is invoked with a null target.
			return ((Set<String>) m.invoke(null));
		}
		catch (Exception e) {
			// provider class not available: no global keys
		}
		// Any exception, such as a missing class or method, yields an empty set and thus empty
		// caches.
		return Collections.emptySet();
	}

	public static boolean isGlobalForm(String formKey) throws Throwable {
		initGlobalCaches();
		return ALL_Global_FormKeyMap.containsKey(formKey);
	}
	
	/**
	 * Checked throwables from initialization are wrapped in a RuntimeException; unchecked ones are
	 * rethrown unchanged. Returns null for a key that was never loaded.
	 */
	public static List<String> getGlobalTableByFormKey(String formKey) {
		try {
			initGlobalCaches();
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
		return globalTableInForm.get(formKey);
	}
}
