/*
 * Loads one role's custom rights. defaultProcess reads them through the role proxy's rightsIO.
 * getArguments sends LoadCustomRightsData keyed by roleID. dealWithResult turns a JSONObject reply
 * into CustomRights.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yes.struct.rights.CustomRights;

import org.json.JSONObject;

final class LoadRoleCustomRightsAdapter extends ServiceAdapter {

	private long roleID;

	private MidRoleRightsProxy proxy;

	LoadRoleCustomRightsAdapter(MidRoleRightsProxy proxy, long roleID) {
		this.proxy = proxy;
		this.roleID = roleID;
	}

	@Override
	public final Object defaultProcess(DefaultContext context) throws Throwable {
		return proxy.rightsIO.loadCustomRights(context, roleID);
	}

	@Override
	public final StringHashMap<Object> getArguments() {
		// This map differs from the operator variant only in carrying roleID instead of
		// operatorID.
		StringHashMap<Object> args = new StringHashMap<>();
		args.put("service", "LoadRightsData");
		args.put("cmd", "LoadCustomRightsData");
		args.put("roleID", roleID);
		return args;
	}

	@Override
	public final Object dealWithResult(DefaultContext context, Object object, Boolean isCluster) throws Throwable {
		// A cluster result is returned without parsing. Otherwise a null reply yields null, and a
		// non-null one must be a JSONObject or the cast fails.
		if (isCluster == Boolean.TRUE) {
			return object;
		}
		JSONObject data = (JSONObject) object;
		CustomRights rights = null;
		if (data != null) {
			rights = new CustomRights();
			rights.fromJSON(data);
		}
		return rights;
	}
}
