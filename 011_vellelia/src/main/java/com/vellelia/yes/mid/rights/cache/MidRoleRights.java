/*
 * Caches rights per role ID and fills the cache lazily through a MidRoleRightsProxy built from the
 * given VE. On a miss, each get asks the proxy and stores the result, then returns the cached
 * value. Dictionary and form rights are held as role ID to a per-role cache keyed by dictionary or
 * form key, while entry rights map straight from role ID. The maps are static, so all instances
 * share cached rights even though each has its own proxy. A clear call removes one item, and the
 * next get reloads it.
 */
package com.vellelia.yes.mid.rights.cache;

import com.vellelia.yes.mid.rights.IRightsProxy;
import com.vellelia.yes.mid.rights.MidRoleRightsProxy;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.DictRightsCache;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.FormRightsCache;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MidRoleRights implements IRightsCache {
	/**
	 * Shared across all instances; only the proxy differs from one instance to the next.
	 */
	private static Map<Long, DictRightsCache> dictRights = new ConcurrentHashMap<Long, DictRightsCache>();
	private static Map<Long, EntryRights> entryRights = new ConcurrentHashMap<Long, EntryRights>();
	private static Map<Long, FormRightsCache> formRights = new ConcurrentHashMap<Long, FormRightsCache>();
	private IRightsProxy proxy = null;

	public MidRoleRights(VE ve) {
		this.proxy = new MidRoleRightsProxy(ve);
	}

	@Override
	public DictRights getDictRights(long roleID, String roleKey) throws Throwable {

		DictRightsCache dictRightsCache = getDictRightsCache(roleID);

		if (!dictRightsCache.containsKey(roleKey)) {
			dictRightsCache.put(roleKey, this.proxy.loadDictRights(roleID, roleKey));
		}

		return dictRightsCache.getDictRights(roleKey);
	}

	/**
	 * Lazily adds an empty per-role cache. The clear methods go through here too, so a clear for
	 * an unseen role registers an empty cache.
	 */
	private DictRightsCache getDictRightsCache(long roleID) {
		if (!dictRights.containsKey(roleID)) {
			DictRightsCache dictRightsCache = new DictRightsCache();
			dictRights.put(roleID, dictRightsCache);
		}

		return dictRights.get(roleID);
	}

	@Override
	public EntryRights getEntryRights(long roleID) throws Throwable {
		if (!entryRights.containsKey(roleID)) {
			// A null result would be rejected by ConcurrentHashMap.put with a
			// NullPointerException.
			EntryRights rights = this.proxy.loadEntryRights(roleID);
			entryRights.put(roleID, rights);
		}

		return entryRights.get(roleID);
	}

	@Override
	public FormRights getFormRights(long roleID, String formKey) throws Throwable {

		FormRightsCache formRightsCache = getFormRightsCache(roleID);

		if (!formRightsCache.containsKey(formKey)) {
			formRightsCache.put(formKey, this.proxy.loadFormRights(roleID, formKey));
		}

		return formRightsCache.getFormRights(formKey);
	}

	private FormRightsCache getFormRightsCache(long roleID) {
		if (!formRights.containsKey(roleID)) {
			FormRightsCache formRightsCache = new FormRightsCache();
			formRights.put(roleID, formRightsCache);
		}

		return formRights.get(roleID);
	}

	@Override
	public void clearDictRights(long roleID, String roleKey) throws Throwable {
		// Drops one dictionary key for the role; the next getDictRights call with that key reloads
		// it through the proxy.
		getDictRightsCache(roleID).remove(roleKey);
	}

	@Override
	public void clearEntryRights(long roleID) throws Throwable {
		if (entryRights.containsKey(roleID)) {
			entryRights.remove(roleID);
		}
	}

	@Override
	public void clearFormRights(long roleID, String formKey) throws Throwable {
		// The role's other form keys stay cached; only this key is reloaded by the next
		// getFormRights call.
		getFormRightsCache(roleID).remove(formKey);
	}

}
