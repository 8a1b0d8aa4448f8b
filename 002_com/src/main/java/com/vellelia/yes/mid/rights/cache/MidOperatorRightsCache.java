/*
 * Caches operator rights in memory per operator id and checks each read against a version manager
 * before returning it. Five static concurrent maps hold the data, so every instance of this class
 * shares one cache, while each instance has its own OperatorRightsVersionMgr. A get asks the
 * version manager whether the entry is still current. If that check fails, the error is logged,
 * the entry is removed and null is returned. An update tells the version manager to advance and
 * then removes the cached entry, so the next get finds nothing until rights are added again.
 */
package com.vellelia.yes.mid.rights.cache;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.rights.AbstractRightsVersionMgr;
import com.vellelia.yes.mid.rights.OperatorRightsVersionMgr;
import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yigo.struct.rights.DictRights;
import com.vellelia.yigo.struct.rights.DictRightsCache;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yigo.struct.rights.FormRights;
import com.vellelia.yigo.struct.rights.FormRightsCache;
import com.vellelia.yes.struct.rights.ServiceRights;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MidOperatorRightsCache implements IRightsCache {
	/**
	 * Maps each operator id to a DictRightsCache that holds that operator's dict rights by item
	 * key; getDictRightsCache creates these lazily.
	 */
	private static Map<Long, DictRightsCache> dictRights;
	private static Map<Long, EntryRights> entryRights;
	private static Map<Long, FormRightsCache> formRights;
	private static Map<Long, CustomRights> customRights;
	private static Map<Long, ServiceRights> serviceRights;
	/**
	 * Set in the constructor; it is the only source of the expiry answers used by the check
	 * methods.
	 */
	private AbstractRightsVersionMgr versionMgr = null;

	static {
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
	 * Returns true when the version manager reports the cached dict rights as current. An
	 * exception from the check is logged, not rethrown: the item is dropped from the cache and
	 * false is returned, so a failing check always acts like an expired entry.
	 */
	private boolean checkDictRights(long oid, String itemKey) throws Throwable {
		boolean unExpired = true;
		try {
			unExpired = this.versionMgr.checkDictRights(oid, itemKey);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Operator DictRights check error.", e);
			clearDictRights(oid, itemKey);
			unExpired = false;
		}
		return unExpired;
	}

	/**
	 * Example: getDictRights(7, "Customer") first checks operator 7's "Customer" entry, and only
	 * if it is current reads that item from operator 7's DictRightsCache. When the check returns
	 * false, the stale entry stays in the map but null is returned.
	 */
	public DictRights getDictRights(long oid, String itemKey) throws Throwable {
		DictRights itemRights = null;
		if (checkDictRights(oid, itemKey))
			itemRights = getDictRightsCache(oid).getDictRights(itemKey);
		return itemRights;
	}

	/**
	 * Gets or creates the per-operator dict cache. On first access for an id it stores a new empty
	 * DictRightsCache, so even a clear or a get for an unknown operator leaves an empty cache
	 * behind.
	 */
	private DictRightsCache getDictRightsCache(long oid) {
		DictRightsCache cache = dictRights.get(Long.valueOf(oid));
		if (cache == null) {
			cache = new DictRightsCache();
			dictRights.put(Long.valueOf(oid), cache);
		}
		return cache;
	}

	private boolean checkEntryRights(long oid) throws Throwable {
		boolean unExpired = true;
		try {
			unExpired = this.versionMgr.checkEntryRights(oid);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Operator EntryRights check error.", e);
			clearEntryRights(oid);
			unExpired = false;
		}
		return unExpired;
	}

	public EntryRights getEntryRights(long oid) throws Throwable {
		EntryRights rights = null;
		if (checkEntryRights(oid)) {
			rights = entryRights.get(Long.valueOf(oid));
		}
		return rights;
	}

	private boolean checkFormRights(long oid, String formKey) throws Throwable {
		boolean unExpired = true;
		try {
			unExpired = this.versionMgr.checkFormRights(oid, formKey);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Operator FormRights check error.", e);
			clearFormRights(oid, formKey);
			unExpired = false;
		}
		return unExpired;
	}

	public FormRights getFormRights(long oid, String formKey) throws Throwable {
		FormRights formRights = null;
		if (checkFormRights(oid, formKey)) {
			formRights = getFormRightsCache(oid).getFormRights(formKey);
		}
		return formRights;
	}

	private FormRightsCache getFormRightsCache(long oid) {
		FormRightsCache cache = formRights.get(Long.valueOf(oid));
		if (cache == null) {
			cache = new FormRightsCache();
			formRights.put(Long.valueOf(oid), cache);
		}
		return cache;
	}

	public void clearDictRights(long oid, String itemKey) throws Throwable {
		getDictRightsCache(oid).remove(itemKey);
	}

	public void clearEntryRights(long oid) throws Throwable {
		if (entryRights.containsKey(Long.valueOf(oid)))
			entryRights.remove(Long.valueOf(oid));
	}

	public void clearFormRights(long oid, String formKey) throws Throwable {
		getFormRightsCache(oid).remove(formKey);
	}

	private boolean checkCustomRights(long oid) throws Throwable {
		boolean unExpired = true;
		try {
			unExpired = this.versionMgr.checkCustomRights(oid);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Operator customRights check error.", e);
			clearCustomRights(oid);
			unExpired = false;
		}
		return unExpired;
	}

	public CustomRights getCustomRights(long oid) throws Throwable {
		CustomRights rights = null;
		if (checkCustomRights(oid)) {
			rights = customRights.get(Long.valueOf(oid));
		}
		return rights;
	}

	public void clearCustomRights(long oid) throws Throwable {
		if (customRights.containsKey(Long.valueOf(oid)))
			customRights.remove(Long.valueOf(oid));
	}

	/**
	 * ConcurrentHashMap rejects null values, so passing null rights throws NullPointerException,
	 * whereas the dict and form add methods ignore null.
	 */
	public void addEntryRights(long oid, EntryRights rights) throws Throwable {
		entryRights.put(Long.valueOf(oid), rights);
	}

	/**
	 * Stores the rights under their own item key, not under a key passed in; null rights or a null
	 * or empty item key are skipped without error.
	 */
	public void addDictRights(long oid, DictRights itemRights) throws Throwable {
		String formKey;
		if ((itemRights != null) && ((formKey = itemRights.getItemKey()) != null) && (!(formKey.isEmpty())))
			getDictRightsCache(oid).put(formKey, itemRights);
	}

	public void addFormRights(long oid, FormRights formRights) throws Throwable {
		String formKey;
		if ((formRights != null) && ((formKey = formRights.getFormKey()) != null) && (!(formKey.isEmpty())))
			getFormRightsCache(oid).put(formKey, formRights);
	}

	public void addCustomRights(long oid, CustomRights rights) throws Throwable {
		customRights.put(Long.valueOf(oid), rights);
	}

	/**
	 * The cached entry is removed whether or not the version update succeeds; an exception from
	 * the version manager is logged and not rethrown.
	 */
	public void updateCustomRights(long oid) throws Throwable {
		try {
			this.versionMgr.updateCustomRights(oid);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Operator updateCustomRights check error.", e);
			clearCustomRights(oid);
		}
		clearCustomRights(oid);
	}

	public void updateEntryRights(long oid) throws Throwable {
		try {
			this.versionMgr.updateEntryRights(oid);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Operator updateEntryRights check error.", e);
			clearEntryRights(oid);
		}
		clearEntryRights(oid);
	}

	public void updateDictRights(long oid, String itemKey) throws Throwable {
		try {
			this.versionMgr.updateDictRights(oid, itemKey);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Operator updateDictRights check error.", e);
			clearDictRights(oid, itemKey);
		}
		clearDictRights(oid, itemKey);
	}

	public void updateFormRights(long oid, String formKey) throws Throwable {
		try {
			this.versionMgr.updateFormRights(oid, formKey);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Operator updateFormRights check error.", e);
			clearFormRights(oid, formKey);
		}
		clearFormRights(oid, formKey);
	}

	/**
	 * Reads service rights the same way as the other single-id kinds: it returns the entry only
	 * after checkServiceRights confirms it, and null otherwise.
	 */
	public ServiceRights getSeviceRights(long id) throws Throwable {
		ServiceRights rights = null;
		if (checkServiceRights(id)) {
			rights = serviceRights.get(Long.valueOf(id));
		}
		return rights;
	}

	private boolean checkServiceRights(long oid) throws Throwable {
		boolean unExpired = true;
		try {
			unExpired = this.versionMgr.checkServiceRights(oid);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Operator ServiceRights check error.", e);
			clearServiceRights(oid);
			unExpired = false;
		}
		return unExpired;
	}

	public void addServiceRights(long id, ServiceRights rights) throws Throwable {
		serviceRights.put(Long.valueOf(id), rights);
	}

	public void clearServiceRights(long id) throws Throwable {
		if (serviceRights.containsKey(Long.valueOf(id)))
			serviceRights.remove(Long.valueOf(id));
	}

	public void updateServiceRights(long id) throws Throwable {
		try {
			this.versionMgr.updateServiceRights(id);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Operator updateServiceRights check error.", e);
			clearServiceRights(id);
		}
		clearServiceRights(id);
	}
}
