/*
 * Loads one role's dictionary rights for a given item key. defaultProcess reads them through the
 * role proxy's rightsIO. getArguments sends the item key with the role ID. dealWithResult rebuilds
 * DictRights from a JSONObject reply.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yes.struct.rights.DictRights;

import org.json.JSONObject;

final class LoadRoleDictRightsAdapter extends ServiceAdapter {

	private long roleID;
	private String itemKey;
	private MidRoleRightsProxy proxy;

	LoadRoleDictRightsAdapter(MidRoleRightsProxy proxy, long roleID, String itemKey) {
		this.proxy = proxy;
		this.roleID = roleID;
		this.itemKey = itemKey;
	}

	@Override
	public final Object defaultProcess(DefaultContext context) throws Throwable {
		return proxy.rightsIO.loadDictRights(context, roleID, itemKey);
	}

	@Override
	public final StringHashMap<Object> getArguments() {
		// The command matches LoadOperatorDictRightsAdapter; only the ID entry differs, roleID
		// rather than operatorID.
		StringHashMap<Object> args = new StringHashMap<>();
		args.put("service", "LoadRightsData");
		args.put("cmd", "LoadDictRightsData");
		args.put("itemKey", itemKey);
		args.put("roleID", roleID);
		return args;
	}

	@Override
	public final Object dealWithResult(DefaultContext context, Object object, Boolean isCluster) throws Throwable {
		// Only when isCluster is Boolean.TRUE is the result passed through raw. Otherwise null
		// maps to null and a JSONObject is parsed into a new DictRights.
		if (isCluster == Boolean.TRUE) {
			return object;
		}
		JSONObject data = (JSONObject) object;
		DictRights rights = null;
		if (data != null) {
			rights = new DictRights();
			rights.fromJSON(data);
		}
		return rights;
	}
}
