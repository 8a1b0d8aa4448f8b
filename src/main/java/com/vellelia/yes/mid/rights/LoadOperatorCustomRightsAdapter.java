/*
 * Loads one operator's custom rights. defaultProcess reads them through the proxy's rightsIO.
 * getArguments describes the same request as a map. dealWithResult turns a JSONObject reply into a
 * CustomRights object.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yes.struct.rights.CustomRights;

import org.json.JSONObject;

final class LoadOperatorCustomRightsAdapter extends ServiceAdapter {

	private long operatorID;

	private MidOperatorRightsProxy proxy;

	LoadOperatorCustomRightsAdapter(MidOperatorRightsProxy proxy, long operatorID) {
		this.proxy = proxy;
		this.operatorID = operatorID;
	}

	@Override
	public final Object defaultProcess(DefaultContext context) throws Throwable {
		return proxy.rightsIO.loadCustomRights(context, operatorID);
	}

	@Override
	public final StringHashMap<Object> getArguments() {
		// The service and command names here match LoadRoleCustomRightsAdapter; only the ID key
		// differs, operatorID here and roleID there.
		StringHashMap<Object> args = new StringHashMap<>();
		args.put("service", "LoadRightsData");
		args.put("cmd", "LoadCustomRightsData");
		args.put("operatorID", operatorID);
		return args;
	}

	@Override
	public final Object dealWithResult(DefaultContext context, Object object, Boolean isCluster) throws Throwable {
		// A cluster result is handed back unchanged. A null or FALSE flag falls through to
		// parsing, where a null reply yields null rather than an empty CustomRights.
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
