/*
 * Holds per-role rights of five kinds in static maps keyed by role id. Dict and form rights go
 * into a per-role cache keyed by item key or form key. Each read is gated by a version check
 * through the role version manager, and a false answer or a thrown error returns null. Add methods
 * overwrite earlier entries for the same key. Update methods report the change to the version
 * manager and then remove the cached entry, on success and on failure alike.
 */
package com.vellelia.yes.mid.rights.cache;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.rights.AbstractRightsVersionMgr;
import com.vellelia.yes.mid.rights.RoleRightsVersionMgr;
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
 * Role rights cache with its own static maps, separate from the operator cache, so a role id never
 * collides with an operator id.
 */
public class MidRoleRightsCache implements IRightsCache {
	private static Map<Long, DictRightsCache> dictRights;
	private static Map<Long, EntryRights> entryRights;
	private static Map<Long, FormRightsCache> formRights;
	private static Map<Long, CustomRights> customRights;
	private static Map<Long, ServiceRights> serviceRights;
	/**
	 * Versions are checked through RoleRightsVersionMgr, whose keys stay apart from the operator
	 * cache's.
	 */
	private AbstractRightsVersionMgr versionMgr = null;

	static {
		dictRights = new ConcurrentHashMap<Long, DictRightsCache>();
		entryRights = new ConcurrentHashMap<Long, EntryRights>();
		formRights = new ConcurrentHashMap<Long, FormRightsCache>();
		customRights = new ConcurrentHashMap<Long, CustomRights>();
		serviceRights = new ConcurrentHashMap<Long, ServiceRights>();
	}

	public MidRoleRightsCache() {
		// Each instance gets its own version manager, while the maps above are shared by all
		// instances.
		this.versionMgr = new RoleRightsVersionMgr();
	}

	/**
	 * A failed version check is logged, the entry for this role and key is dropped, and false is
	 * returned.
	 */
	private boolean checkDictRights(long oid, String itemKey) throws Throwable {
		try {
			return this.versionMgr.checkDictRights(oid, itemKey);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Role DictRights check error.", e);
			this.clearDictRights(oid, itemKey);
			return false;
		}
	}

	@Override
	public DictRights getDictRights(long roleID, String itemKey) throws Throwable {
		// Null unless the version check answers true and the per-role cache holds something for
		// itemKey.
		DictRights rights = null;
		if (this.checkDictRights(roleID, itemKey)) {
			// Creates an empty per-role cache for an unknown role id, even during this read.
			DictRightsCache dictRightsCache = this.getDictRightsCache(roleID);
			rights = dictRightsCache.getDictRights(itemKey);
		}
		return rights;
	}

	/**
	 * Lazily creates the per-role cache. The get-then-put is not atomic, so concurrent first calls
	 * may each create one and the later put wins.
	 */
	private DictRightsCache getDictRightsCache(long id) {
		DictRightsCache dictRightsCache = dictRights.get(id);
		if (dictRightsCache == null) {
			dictRightsCache = new DictRightsCache();
			dictRights.put(id, dictRightsCache);
		}
		return dictRightsCache;
	}

	/**
	 * The error is logged and the role's entry rights are removed, so the caller gets a miss
	 * instead of the exception.
	 */
	private boolean checkEntryRights(long oid) throws Throwable {
		try {
			return this.versionMgr.checkEntryRights(oid);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Role EntryRights check error.", e);
			this.clearEntryRights(oid);
			return false;
		}
	}

	@Override
	public EntryRights getEntryRights(long roleID) throws Throwable {
		EntryRights rights = null;
		if (this.checkEntryRights(roleID)) {
			// Example: rights were added for role 3 but the check for 3 answers false, so null is
			// returned and the stored value is left in place.
			rights = entryRights.get(roleID);
		}
		return rights;
	}

	/**
	 * A thrown form check clears the entry for this role and form key, then answers false.
	 */
	private boolean checkFormRights(long oid, String formKey) throws Throwable {
		try {
			return this.versionMgr.checkFormRights(oid, formKey);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Role FormRights check error.", e);
			this.clearFormRights(oid, formKey);
			return false;
		}
	}

	@Override
	public FormRights getFormRights(long roleID, String formKey) throws Throwable {
		FormRights rights = null;
		// Without a passing check the per-role form cache is not touched.
		if (this.checkFormRights(roleID, formKey)) {
			FormRightsCache formRightsCache = this.getFormRightsCache(roleID);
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
	public void clearDictRights(long roleID, String itemKey) throws Throwable {
		// Uses getDictRightsCache, so clearing a role with no cache first creates an empty one for
		// it.
		DictRightsCache dictRightsCache = this.getDictRightsCache(roleID);
		dictRightsCache.remove(itemKey);
	}

	@Override
	public void clearEntryRights(long roleID) throws Throwable {
		// A role id that is not in the map is a no-op.
		if (entryRights.containsKey(roleID)) {
			entryRights.remove(roleID);
		}
	}

	@Override
	public void clearFormRights(long roleID, String formKey) throws Throwable {
		// As with dict rights, this may create an empty form cache just to remove from it.
		FormRightsCache formRightsCache = this.getFormRightsCache(roleID);
		formRightsCache.remove(formKey);
	}

	/**
	 * Errors become a false answer after the role's custom rights are cleared.
	 */
	private boolean checkCustomRights(long oid) throws Throwable {
		try {
			return this.versionMgr.checkCustomRights(oid);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Role customRights check error.", e);
			this.clearCustomRights(oid);
			return false;
		}
	}

	@Override
	public CustomRights getCustomRights(long roleID) throws Throwable {
		CustomRights rights = null;
		if (this.checkCustomRights(roleID)) {
			rights = customRights.get(roleID);
		}
		return rights;
	}

	@Override
	public void clearCustomRights(long roleID) throws Throwable {
		if (customRights.containsKey(roleID)) {
			customRights.remove(roleID);
		}
	}

	@Override
	public void addEntryRights(long roleID, EntryRights rights) throws Throwable {
		// Overwrites any earlier value; a null rights object throws here.
		entryRights.put(roleID, rights);
	}

	@Override
	public void addDictRights(long roleID, DictRights dictRights1) throws Throwable {
		if ((dictRights1 != null)) {

			// The cache key comes from the rights object, not from a separate argument.
			String itemKey = dictRights1.getItemKey();
			// Null rights or a null or empty item key are ignored silently; nothing is stored and
			// no error is raised.
			if (itemKey != null && (!itemKey.isEmpty())) {
				DictRightsCache dictRightsCache = this.getDictRightsCache(roleID);
				dictRightsCache.put(itemKey, dictRights1);
			}
		}
	}

	@Override
	public void addFormRights(long roleID, FormRights formRights1) throws Throwable {
		if (formRights1 != null) {
			String formKey = formRights1.getFormKey();
			// A null or empty form key leaves the cache unchanged.
			if (formKey != null && !formKey.isEmpty()) {
				FormRightsCache formRightsCache = this.getFormRightsCache(roleID);
				formRightsCache.put(formKey, formRights1);
			}
		}
	}

	@Override
	public void addCustomRights(long roleID, CustomRights rights) throws Throwable {
		// Replaces any custom rights already held for the role.
		customRights.put(roleID, rights);
	}

	@Override
	public void updateCustomRights(long updatedID) throws Throwable {
		try {
			// The version update runs first. On failure the role's custom rights are cleared and
			// the error is rethrown to the caller.
			this.versionMgr.updateCustomRights(updatedID);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Role updateCustomRights check error.", e);
			this.clearCustomRights(updatedID);
			throw e;
		}
		// Runs only after a successful update, so on both paths no custom rights stay cached for
		// the role.
		this.clearCustomRights(updatedID);
	}

	@Override
	public void updateEntryRights(long updatedID) throws Throwable {
		try {
			// Same pattern: version update, then clearing on success and on failure.
			this.versionMgr.updateEntryRights(updatedID);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Role updateEntryRights check error.", e);
			this.clearEntryRights(updatedID);
			throw e;
		}
		this.clearEntryRights(updatedID);
	}

	@Override
	public void updateDictRights(long updatedID, String itemKey) throws Throwable {
		try {
			// Clears only this item key for the role, whether or not the update succeeds.
			this.versionMgr.updateDictRights(updatedID, itemKey);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Role updateDictRights check error.", e);
			this.clearDictRights(updatedID, itemKey);
			throw e;
		}
		this.clearDictRights(updatedID, itemKey);
	}

	@Override
	public void updateFormRights(long updatedID, String formKey) throws Throwable {
		try {
			// Failure clears this form key and rethrows; success clears it below.
			this.versionMgr.updateFormRights(updatedID, formKey);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Role updateFormRights check error.", e);
			this.clearFormRights(updatedID, formKey);
			throw e;
		}
		this.clearFormRights(updatedID, formKey);
	}

	@Override
	public ServiceRights getSeviceRights(long opID) throws Throwable {
		ServiceRights rights = null;
		// Reads the map only when the service check passes; otherwise returns null.
		if (this.checkServiceRights(opID)) {
			rights = serviceRights.get(opID);
		}
		return rights;
	}

	private boolean checkServiceRights(long oid) throws Throwable {
		try {
			// A thrown check drops the role's service rights and turns the error into a miss.
			return this.versionMgr.checkServiceRights(oid);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Role ServiceRights check error.", e);
			this.clearServiceRights(oid);
			return false;
		}
	}

	@Override
	public void addServiceRights(long opID, ServiceRights rights) throws Throwable {
		// Replaces any earlier service rights for this id.
		serviceRights.put(opID, rights);
	}

	@Override
	public void clearServiceRights(long opID) throws Throwable {
		if (serviceRights.containsKey(opID)) {
			serviceRights.remove(opID);
		}

	}

	@Override
	public void updateServiceRights(long updatedID) throws Throwable {
		try {
			// A thrown update clears the service rights and rethrows; a successful one falls
			// through to the clear after the block.
			this.versionMgr.updateServiceRights(updatedID);
		} catch (Throwable e) {
			LogSvr.getInstance().error("Role updateServiceRights check error.", e);
			this.clearServiceRights(updatedID);
			throw e;
		}
		this.clearServiceRights(updatedID);
	}
}
