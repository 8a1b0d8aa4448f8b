/*
 * Caches rights per operator ID and loads dictionary, entry and form rights lazily through a
 * MidOperatorRightsProxy built from the given VE. Each get checks the cache first, calls the proxy
 * only on a miss, stores the result and then returns the stored value. Dictionary and form rights
 * are two levels deep: operator ID maps to a per-operator cache keyed by dictionary or form key.
 * The maps are static and shared by every instance, while each instance has its own proxy. A clear
 * call drops one item so the next get loads it again.
 */
package com.vellelia.yes.mid.rights.cache;

import com.vellelia.yes.mid.rights.IRightsProxy;
import com.vellelia.yes.mid.rights.MidOperatorRightsProxy;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.DictRightsCache;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.FormRightsCache;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MidOperatorRights implements IRightsCache {
	/**
	 * Static, so rights loaded through one instance's proxy are returned by every other instance
	 * in the same class loader.
	 */
	private static Map<Long, DictRightsCache> dictRights = new ConcurrentHashMap<Long, DictRightsCache>();
	private static Map<Long, EntryRights> entryRights = new ConcurrentHashMap<Long, EntryRights>();
	private static Map<Long, FormRightsCache> formRights = new ConcurrentHashMap<Long, FormRightsCache>();
	private IRightsProxy proxy = null;

	public MidOperatorRights(VE ve) {
		this.proxy = new MidOperatorRightsProxy(ve);
	}

	@Override
	public DictRights getDictRights(long operatorID, String dictKey) throws Throwable {

		DictRightsCache dictRightsCache = getDictRightsCache(operatorID);

		// Only a missing key reaches the proxy; a key that is already present is served from the
		// cache.
		if (!dictRightsCache.containsKey(dictKey)) {
			dictRightsCache.put(dictKey, this.proxy.loadDictRights(operatorID, dictKey));
		}

		return dictRightsCache.getDictRights(dictKey);
	}

	/**
	 * Creates and registers an empty per-operator cache on first use. The clear methods also call
	 * this, so clearing an operator that was never read leaves an empty cache behind.
	 */
	private DictRightsCache getDictRightsCache(long operatorID) {
		if (!dictRights.containsKey(operatorID)) {
			DictRightsCache dictRightsCache = new DictRightsCache();
			dictRights.put(operatorID, dictRightsCache);
		}

		return dictRights.get(operatorID);
	}

	@Override
	public EntryRights getEntryRights(long operatorID) throws Throwable {
		if (!entryRights.containsKey(operatorID)) {
			// ConcurrentHashMap refuses null values, so a null from loadEntryRights makes put
			// throw NullPointerException.
			EntryRights rights = this.proxy.loadEntryRights(operatorID);
			entryRights.put(operatorID, rights);
		}

		return entryRights.get(operatorID);
	}

	@Override
	public FormRights getFormRights(long operatorID, String formKey) throws Throwable {

		FormRightsCache formRightsCache = getFormRightsCache(operatorID);

		if (!formRightsCache.containsKey(formKey)) {
			formRightsCache.put(formKey, this.proxy.loadFormRights(operatorID, formKey));
		}

		return formRightsCache.getFormRights(formKey);
	}

	private FormRightsCache getFormRightsCache(long operatorID) {
		if (!formRights.containsKey(operatorID)) {
			FormRightsCache formRightsCache = new FormRightsCache();
			formRights.put(operatorID, formRightsCache);
		}

		return formRights.get(operatorID);
	}

	@Override
	public void clearDictRights(long operatorID, String dictKey) throws Throwable {
		// Removes only this key; the operator's other keys stay cached, and the next getDictRights
		// call for this key loads it through the proxy again.
		getDictRightsCache(operatorID).remove(dictKey);
	}

	@Override
	public void clearEntryRights(long operatorID) throws Throwable {
		if (entryRights.containsKey(operatorID)) {
			entryRights.remove(operatorID);
		}
	}

	@Override
	public void clearFormRights(long operatorID, String formKey) throws Throwable {
		// Same as clearDictRights, but for the form cache; the next getFormRights call for this
		// key goes back to the proxy.
		getFormRightsCache(operatorID).remove(formKey);
	}

}
