/*
 * Keeps role rights in memory, keyed by role id, and consults a RoleRightsVersionMgr before
 * handing any entry back. The five maps are static to this class, so all MidRoleRightsCache
 * instances share them. They are separate from the operator cache's maps because static fields
 * belong to the declaring class. Reads check and then fetch, adds write straight into the maps,
 * and updates advance the version and then evict the entry. When a version check throws, the error
 * is logged, the entry is evicted and the read returns null.
 */
package com.vellelia.yes.mid.rights.cache;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.rights.AbstractRightsVersionMgr;
import com.vellelia.yes.mid.rights.RoleRightsVersionMgr;
import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yigo.struct.rights.DictRights;
import com.vellelia.yigo.struct.rights.DictRightsCache;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yigo.struct.rights.FormRights;
import com.vellelia.yigo.struct.rights.FormRightsCache;
import com.vellelia.yes.struct.rights.ServiceRights;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MidRoleRightsCache implements IRightsCache {
	/**
	 * Maps each role id to a DictRightsCache of that role's dict rights by item key;
	 * getDictRightsCache fills it on demand.
	 */
	private static Map<Long, DictRightsCache> dictRights;
	private static Map<Long, EntryRights> entryRights;
	private static Map<Long, FormRightsCache> formRights;
	private static Map<Long, CustomRights> customRights;

	private static Map<Long, ServiceRights> serviceRights;

	private AbstractRightsVersionMgr versionMgr = null;

	static {
		dictRights = new ConcurrentHashMap<Long, DictRightsCache>();
		entryRights = new ConcurrentHashMap<Long, EntryRights>();
		formRights = new ConcurrentHashMap<Long, FormRightsCache>();
		customRights = new ConcurrentHashMap<Long, CustomRights>();
		serviceRights = new ConcurrentHashMap<Long, ServiceRights>();
	}

	public MidRoleRightsCache() {
		this.versionMgr = new RoleRightsVersionMgr();
	}

	/**
	 * True means the version manager still accepts the cached dict item. If the call throws, the
	 * throwable is swallowed after the item is logged and evicted, and false comes back, so the
	 * getter returns null.
	 */
	private boolean checkDictRights(long rid, String itemKey) throws Throwable {
		boolean unExpired = true;
		try {
			unExpired = this.versionMgr.checkDictRights(rid, itemKey);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Role DictRights check error.", e);
			clearDictRights(rid, itemKey);
			unExpired = false;
		}
		return unExpired;
	}

	/**
	 * Runs the version check before touching the cache. A false check returns null without
	 * removing the stale item, which stays in the per-role cache until it is cleared or replaced.
	 */
	public DictRights getDictRights(long rid, String itemKey) throws Throwable {
		DictRights itemRights = null;
		if (checkDictRights(rid, itemKey))
			itemRights = getDictRightsCache(rid).getDictRights(itemKey);
		return itemRights;
	}

	/**
	 * Lookup and creation are separate map calls. A miss creates an empty DictRightsCache and
	 * stores it under the role id, so get and clear calls on a new role id leave an empty cache in
	 * the map.
	 */
	private DictRightsCache getDictRightsCache(long rid) {
		DictRightsCache cache = dictRights.get(Long.valueOf(rid));
		if (cache == null) {
			cache = new DictRightsCache();
			dictRights.put(Long.valueOf(rid), cache);
		}
		return cache;
	}

	private boolean checkEntryRights(long rid) throws Throwable {
		boolean unExpired = true;
		try {
			unExpired = this.versionMgr.checkEntryRights(rid);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Role EntryRights check error.", e);
			clearEntryRights(rid);
			unExpired = false;
		}
		return unExpired;
	}

	/**
	 * Entry rights are one object per role rather than a keyed sub-cache, so a current check reads
	 * straight from entryRights, and a role with no entry gives null.
	 */
	public EntryRights getEntryRights(long rid) throws Throwable {
		EntryRights rights = null;
		if (checkEntryRights(rid)) {
			rights = entryRights.get(Long.valueOf(rid));

		}
		return rights;
	}

	private boolean checkFormRights(long rid, String formKey) throws Throwable {
		boolean unExpired = true;
		try {
			unExpired = this.versionMgr.checkFormRights(rid, formKey);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Role FormRights check error.", e);
			clearFormRights(rid, formKey);
			unExpired = false;
		}
		return unExpired;
	}

	public FormRights getFormRights(long rid, String formKey) throws Throwable {
		FormRights formRights = null;
		if (checkFormRights(rid, formKey)) {
			formRights = getFormRightsCache(rid).getFormRights(formKey);
		}
		return formRights;
	}

	private FormRightsCache getFormRightsCache(long rid) {
		FormRightsCache cache = formRights.get(Long.valueOf(rid));
		if (cache == null) {
			cache = new FormRightsCache();
			formRights.put(Long.valueOf(rid), cache);
		}
		return cache;
	}

	/**
	 * Removes only the one item key; the rest of the role's dict rights stay cached.
	 */
	public void clearDictRights(long rid, String itemKey) throws Throwable {
		getDictRightsCache(rid).remove(itemKey);
	}

	public void clearEntryRights(long rid) throws Throwable {
		if (entryRights.containsKey(Long.valueOf(rid)))
			entryRights.remove(Long.valueOf(rid));
	}

	public void clearFormRights(long rid, String formKey) throws Throwable {
		getFormRightsCache(rid).remove(formKey);
	}

	private boolean checkCustomRights(long rid) throws Throwable {
		boolean unExpired = true;
		try {
			unExpired = this.versionMgr.checkCustomRights(rid);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Role customRights check error.", e);
			clearCustomRights(rid);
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

	public void addEntryRights(long rid, EntryRights rights) throws Throwable {
		entryRights.put(Long.valueOf(rid), rights);
	}

	/**
	 * The map key comes from itemRights.getItemKey(). For example, rights whose item key is
	 * "Customer" are stored at role 3 under "Customer", while a null or empty key means nothing is
	 * stored.
	 */
	public void addDictRights(long rid, DictRights itemRights) throws Throwable {
		String formKey;
		if ((itemRights != null) && ((formKey = itemRights.getItemKey()) != null) && (!(formKey.isEmpty())))
			getDictRightsCache(rid).put(formKey, itemRights);
	}

	public void addFormRights(long rid, FormRights formRights) throws Throwable {
		String formKey;
		if ((formRights != null) && ((formKey = formRights.getFormKey()) != null) && (!(formKey.isEmpty())))
			getFormRightsCache(rid).put(formKey, formRights);
	}

	/**
	 * A null rights object reaches ConcurrentHashMap.put and throws NullPointerException.
	 */
	public void addCustomRights(long oid, CustomRights rights) throws Throwable {
		customRights.put(Long.valueOf(oid), rights);
	}

	public void updateCustomRights(long rid) throws Throwable {
		try {
			this.versionMgr.updateCustomRights(rid);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Role updateCustomRights check error.", e);
			clearCustomRights(rid);
		}
		clearCustomRights(rid);
	}

	public void updateEntryRights(long rid) throws Throwable {
		try {
			this.versionMgr.updateEntryRights(rid);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Role updateEntryRights check error.", e);
			clearEntryRights(rid);
		}
		clearEntryRights(rid);
	}

	/**
	 * Calls the version manager first, then evicts the item on both paths. A throwable from the
	 * manager is logged and swallowed, so this method completes normally.
	 */
	public void updateDictRights(long rid, String itemKey) throws Throwable {
		try {
			this.versionMgr.updateDictRights(rid, itemKey);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Role updateDictRights check error.", e);
			clearDictRights(rid, itemKey);
		}
		clearDictRights(rid, itemKey);
	}

	public void updateFormRights(long rid, String formKey) throws Throwable {
		try {
			this.versionMgr.updateFormRights(rid, formKey);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Role updateFormRights check error.", e);
			clearFormRights(rid, formKey);
		}
		clearFormRights(rid, formKey);
	}

	public ServiceRights getSeviceRights(long id) throws Throwable {
		ServiceRights rights = null;
		if (checkServiceRights(id)) {
			rights = serviceRights.get(Long.valueOf(id));
		}
		return rights;
	}

	private boolean checkServiceRights(long rid) throws Throwable {
		boolean unExpired = true;
		try {
			unExpired = this.versionMgr.checkServiceRights(rid);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Role ServiceRights check error.", e);
			clearServiceRights(rid);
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

	/**
	 * Service rights follow the same pattern: the version is advanced, then the entry is evicted,
	 * and any version-manager failure is logged instead of propagated.
	 */
	public void updateServiceRights(long id) throws Throwable {
		try {
			this.versionMgr.updateServiceRights(id);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Role updateServiceRights check error.", e);
			clearServiceRights(id);
		}
		clearServiceRights(id);
	}
}
