/*
 * Loads one role's entry rights. defaultProcess reads them through the role proxy's rightsIO.
 * getArguments sends LoadEntryRightsData with the role ID. dealWithResult turns a JSONObject reply
 * into EntryRights.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yes.struct.rights.EntryRights;

import org.json.JSONObject;

final class LoadRoleEntryRightsAdapter extends ServiceAdapter {

	private long roleID;
	private MidRoleRightsProxy proxy;

	LoadRoleEntryRightsAdapter(MidRoleRightsProxy proxy, long roleID) {
		this.proxy = proxy;
		this.roleID = roleID;
	}

	@Override
	public final Object defaultProcess(DefaultContext context) throws Throwable {
		return proxy.rightsIO.loadEntryRights(context, roleID);
	}

	@Override
	public final StringHashMap<Object> getArguments() {
		// Only roleID is sent; entry rights need no form or item key.
		StringHashMap<Object> args = new StringHashMap<>();
		args.put("service", "LoadRightsData");
		args.put("cmd", "LoadEntryRightsData");
		args.put("roleID", roleID);
		return args;
	}

	@Override
	public final Object dealWithResult(DefaultContext context, Object object, Boolean isCluster) throws Throwable {
		// The cluster flag returns the object untouched. Any other flag parses a JSONObject with
		// fromJSON, and a null reply leaves the result null.
		if (isCluster == Boolean.TRUE) {
			return object;
		}
		JSONObject data = (JSONObject) object;
		EntryRights rights = null;
		if (data != null) {
			rights = new EntryRights();
			rights.fromJSON(data);
		}
		return rights;
	}
}
