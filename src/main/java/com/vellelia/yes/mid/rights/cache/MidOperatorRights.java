/*
 * Caches a user's rights in static maps keyed by user ID, for dictionary, entry, form,
 * data-object, custom, external-service and named-SQL rights. A missing entry is loaded on its
 * first request and kept until the matching clear method removes it. Each get looks in the
 * per-user map or per-user sub-cache. On a miss it calls load, which builds a
 * MidOperatorRightsProxy through RightsLoad on the stored VE and runs the given loader on it. The
 * maps are static, so every instance shares them. Entries stay until cleared, and this class runs
 * no version check or expiry.
 */
package com.vellelia.yes.mid.rights.cache;

import com.vellelia.yes.mid.rights.MidOperatorRightsProxy;
import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yes.struct.rights.DataObjectRights;
import com.vellelia.yes.struct.rights.DataObjectRightsCache;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.DictRightsCache;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.ExServiceRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.FormRightsCache;
import com.vellelia.yes.struct.rights.NamedSqlRights;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MidOperatorRights {
	/**
	 * 各缓存Map的Long键代表UserID
	 */
	private static Map<Long, DictRightsCache> dictRights = new ConcurrentHashMap<Long, DictRightsCache>();
	private static Map<Long, EntryRights> entryRights = new ConcurrentHashMap<Long, EntryRights>();
	private static Map<Long, FormRightsCache> formRights = new ConcurrentHashMap<Long, FormRightsCache>();
	private static Map<Long, DataObjectRightsCache> dataRights = new ConcurrentHashMap<Long, DataObjectRightsCache>();
	private static Map<Long, CustomRights> customRights = new ConcurrentHashMap<Long, CustomRights>();
	private static Map<Long, ExServiceRights> exServiceRights = new ConcurrentHashMap<Long, ExServiceRights>();
	
	private static Map<Long, NamedSqlRights> namedSqlRights = new ConcurrentHashMap<Long, NamedSqlRights>();
	
	/**
	 * Used only when a load runs; it does not separate the caches, which all instances share.
	 */
	private VE ve = null;
	
	public MidOperatorRights(VE ve){
		this.ve = ve;
	}

	/**
	 * Dictionary rights sit in a per-user sub-cache. The miss test is containsKey, so once a value
	 * for dictKey is stored it is not reloaded until clearDictRights removes it.
	 */
	public DictRights getDictRights(long userID, String dictKey) throws Throwable {
		DictRightsCache dictRightsCache = null;
		dictRightsCache = getDictRightsCache(userID);
		if (!dictRightsCache.containsKey(dictKey)) {
			dictRightsCache.put(dictKey, load(proxy -> proxy.loadDictRights(userID, dictKey)));
		}
		return dictRightsCache.getDictRights(dictKey);
	}
	
	/**
	 * Creates and registers an empty sub-cache on first use, so callers always get a non-null
	 * cache for the user; the clear methods call it too and may leave an empty sub-cache behind.
	 */
	private DictRightsCache getDictRightsCache(long userID) {
		if (!dictRights.containsKey(userID)) {
			DictRightsCache cache = new DictRightsCache();
			dictRights.put(userID, cache);
		}
		return dictRights.get(userID);
	}

	/**
	 * Entry, custom, external-service and named-SQL rights are one object per user, stored
	 * directly in the map under the ID with no sub-cache.
	 */
	public EntryRights getEntryRights(long operatorID) throws Throwable {
		if (!entryRights.containsKey(operatorID)) {
			EntryRights rights = load(proxy -> proxy.loadEntryRights(operatorID));
			entryRights.put(operatorID, rights);
		}
		return entryRights.get(operatorID);
	}

	/**
	 * Unlike getDictRights, the miss test is whether getFormRights returns null, so any lookup
	 * that yields null goes to the loader again.
	 */
	public FormRights getFormRights(long operatorID, String formKey) throws Throwable {
		FormRightsCache formRightsCache = getFormRightsCache(operatorID);
		FormRights formR = formRightsCache.getFormRights(formKey);
		if (formR == null) {
			formR = load(proxy -> proxy.loadFormRights(operatorID, formKey));
			formRightsCache.put(formKey, formR);
		}
		return formR;
	}
	
	private FormRightsCache getFormRightsCache(long userID) {
		if (!formRights.containsKey(userID)) {
			FormRightsCache cache = new FormRightsCache();
			formRights.put(userID, cache);
		}
		return formRights.get(userID);
	}
	
	/**
	 * Removes only this one dictionary entry; the user's sub-cache stays, and the next
	 * getDictRights for dictKey loads it afresh.
	 */
	public void clearDictRights(long userID, String dictKey) throws Throwable{
		DictRightsCache dictRightsCache = null;
		dictRightsCache = getDictRightsCache(userID);
		dictRightsCache.remove(dictKey);
	}
	
	public void clearEntryRights(long operatorID) throws Throwable{
		if (entryRights.containsKey(operatorID)) {
			entryRights.remove(operatorID);
		}
	}
	
	public void clearFormRights(long operatorID, String formKey) throws Throwable{
		FormRightsCache formRightsCache = getFormRightsCache(operatorID);
		formRightsCache.remove(formKey);
	}
	
	private DataObjectRightsCache getDataObjectRightsCache(long operatorID) {
		if (!dataRights.containsKey(operatorID)) {
			DataObjectRightsCache cache = new DataObjectRightsCache();
			dataRights.put(operatorID, cache);
		}
		return dataRights.get(operatorID);
	}

	public void clearDataObjectRights(long operatorID, String dataObjectKey){
		DataObjectRightsCache dataObjectRightsCache = getDataObjectRightsCache(operatorID);
		dataObjectRightsCache.remove(dataObjectKey);
	}
	
	/**
	 * Uses the same null-based miss test as getFormRights.
	 */
	public DataObjectRights getDataObjectRights(long operatorID, String dataObjectKey) throws Throwable {
		DataObjectRightsCache dataObjectRightsCache = getDataObjectRightsCache(operatorID);
		DataObjectRights dataR = dataObjectRightsCache.getDataObjectRights(dataObjectKey);
		if (dataR == null) {
			dataR = load(proxy -> proxy.loadDataObjectRights(operatorID, dataObjectKey));
			dataObjectRightsCache.put(dataObjectKey, dataR);
		}
		return dataR;
	}

	public CustomRights getCustomRights(long operatorID) throws Throwable {
		if(!customRights.containsKey(operatorID)){
			CustomRights rights = load(proxy -> proxy.loadCustomRights(operatorID));
			customRights.put(operatorID, rights);
		}
		return customRights.get(operatorID);
	}

	public void clearCustomRights(long operatorID) throws Throwable {
		if (customRights.containsKey(operatorID)) {
			customRights.remove(operatorID);
		}
	}

	public void clearExServiceRights(long userID) throws Throwable {
		if (exServiceRights.containsKey(userID)) {
			exServiceRights.remove(userID);
		}
	}

	public ExServiceRights getExServiceRights(long operatorID) throws Throwable {
		if (!exServiceRights.containsKey(operatorID)) {
			exServiceRights.put(operatorID, load(proxy -> proxy.loadExServiceRights(operatorID)));
		}
		return exServiceRights.get(operatorID);
	}

	public void clearNamedSqlRights(long operatorID) throws Throwable {
		if (namedSqlRights.containsKey(operatorID)) {
			namedSqlRights.remove(operatorID);
		}
	}


	public NamedSqlRights getNamedSqlRights(long operatorID) throws Throwable {
		if (!namedSqlRights.containsKey(operatorID)) {
			namedSqlRights.put(operatorID, load(proxy -> proxy.loadNamedSqlRights(operatorID)));
		}
		return namedSqlRights.get(operatorID);
	}

	/**
	 * Loads through a MidOperatorRightsProxy on a database context of its own, closed after the load.
	 */
	private <T> T load(RightsLoad<T> load) throws Throwable {
		// MidOperatorRightsProxy's constructor builds the proxy, which is handed to the lambda;
		// the lambda calls one of its load methods with the captured IDs.
		return RightsLoad.load(this.ve, MidOperatorRightsProxy::new, load);
	}
}
