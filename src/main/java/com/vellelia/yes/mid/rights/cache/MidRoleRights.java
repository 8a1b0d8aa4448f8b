/*
 * Caches rights per role ID with the same structure as MidOperatorRights, in static maps shared by
 * all instances. A missing entry is loaded through a MidRoleRightsProxy on first request and kept
 * until the matching clear method removes it. Dictionary, form and data-object rights use a
 * per-role sub-cache keyed by item key. Entry, custom, external-service and named-SQL rights are
 * one object per role. This class runs no version check, so entries change only through the clear
 * methods.
 */
package com.vellelia.yes.mid.rights.cache;

import com.vellelia.yes.mid.rights.MidRoleRightsProxy;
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

public class MidRoleRights {
	/**
	 * 各缓存Map的Long键代表Role ID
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
	
	public MidRoleRights(VE ve){
		this.ve = ve;
	}

	/**
	 * The miss test is containsKey, so a dictKey that is already stored is not reloaded until
	 * clearDictRights removes it.
	 */
	public DictRights getDictRights(long roleID, String dictKey) throws Throwable {
		DictRightsCache dictRightsCache = getDictRightsCache(roleID);
		if (!dictRightsCache.containsKey(dictKey)) {
			dictRightsCache.put(dictKey, load(proxy -> proxy.loadDictRights(roleID, dictKey)));
		}
		return dictRightsCache.getDictRights(dictKey);
	}
	
	/**
	 * Creates and registers an empty sub-cache for the role on first use, so callers, the clear
	 * methods included, always get a non-null cache.
	 */
	private DictRightsCache getDictRightsCache(long roleID) {
		if (!dictRights.containsKey(roleID)) {
			DictRightsCache cache = new DictRightsCache();
			dictRights.put(roleID, cache);
		}
		return dictRights.get(roleID);
	}

	/**
	 * A single object per role, stored directly under the role ID; clearEntryRights removes it so
	 * the next call reloads it.
	 */
	public EntryRights getEntryRights(long roleID) throws Throwable {
		if (!entryRights.containsKey(roleID)) {
			EntryRights rights = load(proxy -> proxy.loadEntryRights(roleID));
			entryRights.put(roleID, rights);
		}
		return entryRights.get(roleID);
	}

	/**
	 * The miss test here is containsKey, unlike MidOperatorRights.getFormRights, which tests for a
	 * null result. An entry already present is therefore not reloaded, whatever getFormRights
	 * returns for it.
	 */
	public FormRights getFormRights(long roleID, String formKey) throws Throwable {
		FormRightsCache formRightsCache = getFormRightsCache(roleID);
		if (!formRightsCache.containsKey(formKey)) {
			formRightsCache.put(formKey, load(proxy -> proxy.loadFormRights(roleID, formKey)));
		}
		return formRightsCache.getFormRights(formKey);
	}
	
	private FormRightsCache getFormRightsCache(long roleID) {
		if (!formRights.containsKey(roleID)) {
			FormRightsCache cache = new FormRightsCache();
			formRights.put(roleID, cache);
		}
		return formRights.get(roleID);
	}
	
	/**
	 * Removes only this one dictionary entry; the role's sub-cache stays, and the next
	 * getDictRights for dictKey loads it afresh.
	 */
	public void clearDictRights(long roleID, String dictKey) throws Throwable{
		DictRightsCache dictRightsCache = getDictRightsCache(roleID);
		dictRightsCache.remove(dictKey);
	}
	
	public void clearEntryRights(long roleID) throws Throwable{
		if (entryRights.containsKey(roleID)) {
			entryRights.remove(roleID);
		}
	}
	
	public void clearFormRights(long roleID, String formKey) throws Throwable{
		FormRightsCache formRightsCache = getFormRightsCache(roleID);
		formRightsCache.remove(formKey);
	}
	
	private DataObjectRightsCache getDataObjectRightsCache(long roleID) {
		if (!dataRights.containsKey(roleID)) {
			DataObjectRightsCache cache = new DataObjectRightsCache();
			dataRights.put(roleID, cache);
		}
		return dataRights.get(roleID);
	}

	public void clearDataObjectRights(long roleID, String dataObjectKey){
		DataObjectRightsCache dataObjectRightsCache = getDataObjectRightsCache(roleID);
		dataObjectRightsCache.remove(dataObjectKey);
	}
	
	/**
	 * The data-object miss test is a null result, as in the operator cache, so a lookup yielding
	 * null loads again.
	 */
	public DataObjectRights getDataObjectRights(long roleID, String dataObjectKey) throws Throwable {
		DataObjectRightsCache dataObjectRightsCache = getDataObjectRightsCache(roleID);
		DataObjectRights dataR = dataObjectRightsCache.getDataObjectRights(dataObjectKey);
		if (dataR == null) {
			dataR = load(proxy -> proxy.loadDataObjectRights(roleID, dataObjectKey));
			dataObjectRightsCache.put(dataObjectKey, dataR);
		}
		return dataR;
	}

	public CustomRights getCustomRights(long roleID) throws Throwable {
		if(!customRights.containsKey(roleID)){
			CustomRights rights = load(proxy -> proxy.loadCustomRights(roleID));
			customRights.put(roleID, rights);
		}
		return customRights.get(roleID);
	}

	public void clearCustomRights(long roleID) throws Throwable {
		if (customRights.containsKey(roleID)) {
			customRights.remove(roleID);
		}
	}

	public void clearExServiceRights(long roleID) throws Throwable {
		if (exServiceRights.containsKey(roleID)) {
			exServiceRights.remove(roleID);
		}
	}

	public ExServiceRights getExServiceRights(long roleID) throws Throwable {
		if (!exServiceRights.containsKey(roleID)) {
			exServiceRights.put(roleID, load(proxy -> proxy.loadExServiceRights(roleID)));
		}
		return exServiceRights.get(roleID);
	}

	public void clearNamedSqlRights(long roleID) throws Throwable {
		if (namedSqlRights.containsKey(roleID)) {
			namedSqlRights.remove(roleID);
		}
	}

	public NamedSqlRights getNamedSqlRights(long roleID) throws Throwable {
		if (!namedSqlRights.containsKey(roleID)) {
			namedSqlRights.put(roleID, load(proxy -> proxy.loadNamedSqlRights(roleID)));
		}
		return namedSqlRights.get(roleID);
	}

	/**
	 * Loads through a MidRoleRightsProxy on a database context of its own, closed after the load.
	 */
	private <T> T load(RightsLoad<T> load) throws Throwable {
		// MidRoleRightsProxy's constructor builds the proxy, which is handed to the lambda; the
		// lambda calls one of its load methods with the captured role ID.
		return RightsLoad.load(this.ve, MidRoleRightsProxy::new, load);
	}
}
