/*
 * Caches per-operator rights of five kinds (dict, entry, form, custom and service) in static maps
 * keyed by operator id. Dict and form rights sit one level deeper, in a per-id cache keyed by item
 * key or form key. Every get first asks the version manager whether the cached data is current and
 * reads a map only when it answers true. Add methods store entries and overwrite earlier ones for
 * the same key. Each update method forwards the change to the version manager and then drops the
 * cached entry, so later gets return null until the entry is added again.
 */
package com.vellelia.yes.mid.rights.cache;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.rights.AbstractRightsVersionMgr;
import com.vellelia.yes.mid.rights.OperatorRightsVersionMgr;
import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.DictRightsCache;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.FormRightsCache;
import com.vellelia.yes.struct.rights.ServiceRights;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Operator rights cache. The maps are static, so every instance shares the same entries and only
 * the version manager belongs to the instance.
 */
public class MidOperatorRightsCache implements IRightsCache {
	private static Map<Long, DictRightsCache> dictRights;
	private static Map<Long, EntryRights> entryRights;
	private static Map<Long, FormRightsCache> formRights;
	private static Map<Long, CustomRights> customRights;
	private static Map<Long, ServiceRights> serviceRights;
	/**
	 * Set once in the constructor to an OperatorRightsVersionMgr; every check and update in this
	 * class goes through it.
	 */
	private AbstractRightsVersionMgr versionMgr = null;

	static {
		// ConcurrentHashMap allows concurrent reads and writes from many threads, but it rejects
		// null values, so putting a null rights object throws.
		dictRights = new ConcurrentHashMap<Long, DictRightsCache>();
		entryRights = new ConcurrentHashMap<Long, EntryRights>();
		formRights = new ConcurrentHashMap<Long, FormRightsCache>();
		customRights = new ConcurrentHashMap<Long, CustomRights>();
		serviceRights = new ConcurrentHashMap<Long, ServiceRights>();
	}

	public MidOperatorRightsCache() {
		this.versionMgr = new OperatorRightsVersionMgr();
	}

	/**
	 * If the version check throws, the error is logged, the stale entry is dropped and the method
	 * answers false, so the caller sees a miss instead of the exception.
	 */
	private boolean checkDictRights(long oid, String itemKey) throws Throwable {
		try {
			return this.versionMgr.checkDictRights(oid, itemKey);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Operator DictRights check error.", e);
			this.clearDictRights(oid, itemKey);
			return false;
		}
	}

	@Override
	public DictRights getDictRights(long operatorID, String itemKey) throws Throwable {
		// Stays null when the version check answers false; otherwise the result is whatever the
		// per-operator cache holds for itemKey.
		DictRights rights = null;
		if (this.checkDictRights(operatorID, itemKey)) {
			// Reached only after a passing check, and for an id never seen before this creates and
			// stores an empty cache even though the call is only a read.
			DictRightsCache dictRightsCache = this.getDictRightsCache(operatorID);
			rights = dictRightsCache.getDictRights(itemKey);
		}
		return rights;
	}

	/**
	 * Creates the per-id cache on first use. The get-then-put is not atomic, so two threads can
	 * each create one and the later put wins.
	 */
	private DictRightsCache getDictRightsCache(long id) {
		DictRightsCache dictRightsCache = dictRights.get(id);
		if (dictRightsCache == null) {
			dictRightsCache = new DictRightsCache();
			dictRights.put(id, dictRightsCache);
		}
		return dictRightsCache;
	}

	private boolean checkEntryRights(long oid) throws Throwable {
		try {
			return this.versionMgr.checkEntryRights(oid);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Operator EntryRights check error.", e);
			this.clearEntryRights(oid);
			return false;
		}
	}

	@Override
	public EntryRights getEntryRights(long operatorID) throws Throwable {
		EntryRights rights = null;
		if (this.checkEntryRights(operatorID)) {
			// Example: entry rights were added for id 7 but checkEntryRights(7) answers false, so
			// this line is skipped and null is returned even though the map holds a value.
			rights = entryRights.get(operatorID);
		}
		return rights;
	}

	private boolean checkFormRights(long oid, String formKey) throws Throwable {
		try {
			return this.versionMgr.checkFormRights(oid, formKey);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Operator FormRights check error.", e);
			this.clearFormRights(oid, formKey);
			return false;
		}
	}

	@Override
	public FormRights getFormRights(long operatorID, String formKey) throws Throwable {
		FormRights rights = null;
		// Same gate as getDictRights: a false or failed form check yields null without touching
		// the map.
		if (this.checkFormRights(operatorID, formKey)) {
			FormRightsCache formRightsCache = this.getFormRightsCache(operatorID);
			rights = formRightsCache.getFormRights(formKey);
		}
		return rights;
	}

	private FormRightsCache getFormRightsCache(long id) {
		FormRightsCache formRightsCache = formRights.get(id);
		if (formRightsCache == null) {
			formRightsCache = new FormRightsCache();
			formRights.put(id, formRightsCache);
		}
		return formRightsCache;
	}

	@Override
	public void clearDictRights(long operatorID, String itemKey) throws Throwable {
		// Goes through getDictRightsCache, so clearing an id that has no cache yet leaves an empty
		// per-id cache behind instead of skipping it.
		DictRightsCache dictRightsCache = this.getDictRightsCache(operatorID);
		dictRightsCache.remove(itemKey);
	}

	@Override
	public void clearEntryRights(long operatorID) throws Throwable {
		// Removes only when present, so an unknown id does nothing.
		if (entryRights.containsKey(operatorID)) {
			entryRights.remove(operatorID);
		}
	}

	@Override
	public void clearFormRights(long operatorID, String formKey) throws Throwable {
		// Like clearDictRights, this creates an empty form cache for an id that had none.
		FormRightsCache formRightsCache = this.getFormRightsCache(operatorID);
		formRightsCache.remove(formKey);
	}

	private boolean checkCustomRights(long oid) throws Throwable {
		try {
			return this.versionMgr.checkCustomRights(oid);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Operator customRights check error.", e);
			this.clearCustomRights(oid);
			return false;
		}
	}

	@Override
	public CustomRights getCustomRights(long operatorID) throws Throwable {
		CustomRights rights = null;
		// The map is read only when the custom-rights check passes.
		if (this.checkCustomRights(operatorID)) {
			rights = customRights.get(operatorID);
		}
		return rights;
	}

	@Override
	public void clearCustomRights(long operatorID) throws Throwable {
		if (customRights.containsKey(operatorID)) {
			customRights.remove(operatorID);
		}
	}

	@Override
	public void addEntryRights(long operatorID, EntryRights rights) throws Throwable {
		// Overwrites any earlier value for this id; a null rights object throws here because of
		// ConcurrentHashMap.
		entryRights.put(operatorID, rights);
	}

	@Override
	public void addDictRights(long operatorID, DictRights dictRights1) throws Throwable {
		if ((dictRights1 != null)) {

			// The key comes from the rights object itself, so a later getDictRights with the same
			// key finds it.
			String itemKey = dictRights1.getItemKey();
			// A null rights object, a null item key or an empty item key such as "" is skipped
			// silently and nothing is stored.
			if (itemKey != null && (!itemKey.isEmpty())) {
				DictRightsCache dictRightsCache = this.getDictRightsCache(operatorID);
				dictRightsCache.put(itemKey, dictRights1);
			}
		}
	}

	@Override
	public void addFormRights(long operatorID, FormRights formRights1) throws Throwable {
		if (formRights1 != null) {
			String formKey = formRights1.getFormKey();
			// Same rule as for dict rights: a null or empty form key means the form rights are not
			// stored.
			if (formKey != null && !formKey.isEmpty()) {
				FormRightsCache formRightsCache = this.getFormRightsCache(operatorID);
				formRightsCache.put(formKey, formRights1);
			}
		}
	}

	@Override
	public void addCustomRights(long operatorID, CustomRights rights) throws Throwable {
		// Replaces any earlier custom rights for this id.
		customRights.put(operatorID, rights);
	}

	@Override
	public void updateCustomRights(long updatedID) throws Throwable {
		// The version update runs before the cached entry is dropped. If it fails, the entry is
		// still dropped and the error is rethrown, so unlike the check methods the caller sees the
		// exception.
		try {
			this.versionMgr.updateCustomRights(updatedID);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Operator updateCustomRights check error.", e);
			this.clearCustomRights(updatedID);
			throw e;
		}
		// Reached only when the version update succeeded, so custom rights for this id are gone
		// from the cache on both paths.
		this.clearCustomRights(updatedID);
	}

	@Override
	public void updateEntryRights(long updatedID) throws Throwable {
		try {
			// Same order as updateCustomRights: the version update comes first, then the entry is
			// cleared on success and on failure.
			this.versionMgr.updateEntryRights(updatedID);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Operator updateEntryRights check error.", e);
			this.clearEntryRights(updatedID);
			throw e;
		}
		this.clearEntryRights(updatedID);
	}

	@Override
	public void updateDictRights(long updatedID, String itemKey) throws Throwable {
		try {
			// If the version update throws, only this item key is cleared for the id, and the
			// error propagates.
			this.versionMgr.updateDictRights(updatedID, itemKey);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Operator updateDictRights check error.", e);
			this.clearDictRights(updatedID, itemKey);
			throw e;
		}
		this.clearDictRights(updatedID, itemKey);
	}

	@Override
	public void updateFormRights(long updatedID, String formKey) throws Throwable {
		try {
			// Clears only the entry for this form key, whether or not the version update succeeds.
			this.versionMgr.updateFormRights(updatedID, formKey);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Operator updateFormRights check error.", e);
			this.clearFormRights(updatedID, formKey);
			throw e;
		}
		this.clearFormRights(updatedID, formKey);
	}

	@Override
	public ServiceRights getSeviceRights(long opID) throws Throwable {
		ServiceRights rights = null;
		// Returns null when the service check answers false or throws, even if addServiceRights
		// stored a value.
		if (this.checkServiceRights(opID)) {
			rights = serviceRights.get(opID);
		}
		return rights;
	}

	private boolean checkServiceRights(long oid) throws Throwable {
		try {
			return this.versionMgr.checkServiceRights(oid);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Operator ServiceRights check error.", e);
			this.clearServiceRights(oid);
			return false;
		}
	}

	@Override
	public void addServiceRights(long opID, ServiceRights rights) throws Throwable {
		// Overwrites any service rights already held for this id.
		serviceRights.put(opID, rights);
	}

	@Override
	public void clearServiceRights(long opID) throws Throwable {
		// Removes the entry only when it is present.
		if (serviceRights.containsKey(opID)) {
			serviceRights.remove(opID);
		}

	}

	@Override
	public void updateServiceRights(long updatedID) throws Throwable {
		try {
			// A failed update clears the service rights and rethrows; a successful one falls
			// through to the same clear below.
			this.versionMgr.updateServiceRights(updatedID);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Operator updateServiceRights check error.", e);
			this.clearServiceRights(updatedID);
			throw e;
		}
		this.clearServiceRights(updatedID);
	}
}
