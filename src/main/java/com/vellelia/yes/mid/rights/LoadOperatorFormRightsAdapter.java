/*
 * Loads one operator's rights for a single form key. defaultProcess reads them through the proxy's
 * rightsIO. getArguments packs the operator ID and form key under the LoadFormRightsData command.
 * dealWithResult builds a FormRights from a JSONObject reply.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yes.struct.rights.FormRights;

import org.json.JSONObject;

final class LoadOperatorFormRightsAdapter extends ServiceAdapter {

	private long operatorID;
	private String formKey;
	private MidOperatorRightsProxy proxy;

	LoadOperatorFormRightsAdapter(MidOperatorRightsProxy proxy, long operatorID, String formKey) {
		this.proxy = proxy;
		this.operatorID = operatorID;
		this.formKey = formKey;
	}

	@Override
	public final Object defaultProcess(DefaultContext context) throws Throwable {
		return proxy.rightsIO.loadFormRights(context, operatorID, formKey);
	}

	@Override
	public final StringHashMap<Object> getArguments() {
		// Both the operatorID and formKey entries are put into the map; a null formKey is stored
		// as given.
		StringHashMap<Object> args = new StringHashMap<>();
		args.put("service", "LoadRightsData");
		args.put("cmd", "LoadFormRightsData");
		args.put("operatorID", operatorID);
		args.put("formKey", formKey);
		return args;
	}

	@Override
	public final Object dealWithResult(DefaultContext context, Object object, Boolean isCluster) throws Throwable {
		// Cluster results skip parsing. Any other flag, including null, casts the result to
		// JSONObject, and a null reply returns null instead of an empty FormRights.
		if (isCluster == Boolean.TRUE) {
			return object;
		}
		JSONObject data = (JSONObject) object;
		FormRights rights = null;
		if (data != null) {
			rights = new FormRights();
			rights.fromJSON(data);
		}
		return rights;
	}
}
