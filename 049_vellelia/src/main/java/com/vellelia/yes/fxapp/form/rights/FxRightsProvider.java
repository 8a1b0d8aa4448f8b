/*
 * Serves form and entry rights for the operator whose user ID is in the VE environment, loading
 * them through a session rights proxy. Results sit in two static maps keyed by that user ID, so
 * every provider instance in the process shares one cache per operator. Form rights are kept per
 * form key inside that operator's FormRightsCache, and only when the loaded rights report
 * needCache(). Entry rights are loaded once per operator. clearAll empties both maps for every
 * operator, so the next request for each goes back to the proxy.
 */
package com.vellelia.yes.fxapp.form.rights;

import com.vellelia.yes.fxapp.proxy.FxSessionRightsProxy;
import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.FormRightsCache;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IRightsProvider;

import java.util.HashMap;
import java.util.Map;

public class FxRightsProvider implements IRightsProvider {

	private static Map<Long, FormRightsCache> formRights = new HashMap<>(); // 存储表单权限,一个操作员一份表单权限,所有表单共用

	private static Map<Long, EntryRights> entryRights = new HashMap<>(); // 存储页签权限

	private FxSessionRightsProxy proxy = null;
	private VE ve = null;

	public FxRightsProvider(VE ve) {
		this.ve = ve;
		proxy = new FxSessionRightsProxy(this.ve);
	}

	@Override
	public DictRights getDictRights(String arg0) throws Throwable {
		return null;
	}

	@Override
	public FormRights getFormRights(String key, Document doc, long c) throws Throwable {
		FormRightsCache cache = getFormRightsCache(this.ve);
		FormRights rights = cache.getFormRights(key);
		if (rights == null) {
			rights = proxy.loadFormRights(key, doc, c);
			// Rights that decline caching are fetched from the proxy again on every call for this
			// key.
			if (rights.needCache()) {
				cache.put(key, rights);
			}
		}
		return rights;
	}

	private FormRightsCache getFormRightsCache(VE vex) {
		long userID = vex.getEnv().getUserID();
		// The per-operator cache is created on first use, so the first form request for a new user
		// ID starts from an empty cache.
		if (!formRights.containsKey(userID)) {
			formRights.put(userID, new FormRightsCache());
		}
		return formRights.get(userID);
	}

	@Override
	public EntryRights getEntryRights() throws Throwable {

		long userID = this.ve.getEnv().getUserID();
		EntryRights rights = entryRights.get(userID);
		if (rights == null) {

			rights = proxy.loadEntryRights();
			entryRights.put(userID, rights);
		}
		return rights;
	}

	@Override
	public void clearAll() {

		formRights.clear();
		entryRights.clear();
	}

	@Override
	public CustomRights getCustomRights() throws Throwable {
		return null;
	}

}
