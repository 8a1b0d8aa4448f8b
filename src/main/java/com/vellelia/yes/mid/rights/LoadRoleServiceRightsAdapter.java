/*
 * Loads one role's service rights. defaultProcess reads them through the role proxy's rightsIO.
 * getArguments sends LoadServiceRightsData with the role ID. dealWithResult turns a JSONObject
 * reply into ServiceRights.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yes.struct.rights.ServiceRights;

import org.json.JSONObject;

final class LoadRoleServiceRightsAdapter extends ServiceAdapter {

	private long roleID;
	private MidRoleRightsProxy proxy;

	LoadRoleServiceRightsAdapter(MidRoleRightsProxy proxy, long roleID) {
		this.proxy = proxy;
		this.roleID = roleID;
	}

	@Override
	public final Object defaultProcess(DefaultContext context) throws Throwable {
		return proxy.rightsIO.loadServiceRights(context, roleID);
	}

	@Override
	public final StringHashMap<Object> getArguments() {
		// Only roleID identifies the request, in place of the operatorID used by the operator
		// variant.
		StringHashMap<Object> args = new StringHashMap<>();
		args.put("service", "LoadRightsData");
		args.put("cmd", "LoadServiceRightsData");
		args.put("roleID", roleID);
		return args;
	}

	@Override
	public final Object dealWithResult(DefaultContext context, Object object, Boolean isCluster) throws Throwable {
		// With the cluster flag set the raw object is returned. Otherwise a JSONObject reply is
		// parsed, and null stays null.
		if (isCluster == Boolean.TRUE) {
			return object;
		}
		JSONObject data = (JSONObject) object;
		ServiceRights rights = null;
		if (data != null) {
			rights = new ServiceRights();
			rights.fromJSON(data);
		}
		return rights;
	}
}
