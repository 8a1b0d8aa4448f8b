/*
 * Loads one operator's service rights. defaultProcess reads them through the proxy's rightsIO.
 * getArguments names the LoadServiceRightsData command with the operator ID. dealWithResult turns
 * a JSONObject reply into a ServiceRights object.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yes.struct.rights.ServiceRights;

import org.json.JSONObject;

final class LoadOperatorServiceRightsAdapter extends ServiceAdapter {

	private long operatorID;
	private MidOperatorRightsProxy proxy;

	LoadOperatorServiceRightsAdapter(MidOperatorRightsProxy proxy, long operatorID) {
		this.proxy = proxy;
		this.operatorID = operatorID;
	}

	@Override
	public final Object defaultProcess(DefaultContext context) throws Throwable {
		return proxy.rightsIO.loadServiceRights(context, operatorID);
	}

	@Override
	public final StringHashMap<Object> getArguments() {
		// Only operatorID identifies the request; no form or item key is needed for service
		// rights.
		StringHashMap<Object> args = new StringHashMap<>();
		args.put("service", "LoadRightsData");
		args.put("cmd", "LoadServiceRightsData");
		args.put("operatorID", operatorID);
		return args;
	}
	
	@Override
	public final Object dealWithResult(DefaultContext context, Object object, Boolean isCluster) throws Throwable {
		// With the cluster flag set, the object is returned as it came. Otherwise a JSONObject
		// reply is parsed with fromJSON, and null passes through as null.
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
