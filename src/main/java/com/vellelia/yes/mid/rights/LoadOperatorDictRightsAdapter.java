/*
 * Loads one operator's dictionary rights for a single item key. defaultProcess reads them through
 * the proxy's rightsIO. getArguments carries both the item key and the operator ID. dealWithResult
 * rebuilds a DictRights from a JSONObject reply.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yes.struct.rights.DictRights;

import org.json.JSONObject;

final class LoadOperatorDictRightsAdapter extends ServiceAdapter {

	private long operatorID;
	private String itemKey;
	private MidOperatorRightsProxy proxy;

	LoadOperatorDictRightsAdapter(MidOperatorRightsProxy proxy, long operatorID, String itemKey) {
		this.proxy = proxy;
		this.operatorID = operatorID;
		this.itemKey = itemKey;
	}

	@Override
	public final Object defaultProcess(DefaultContext context) throws Throwable {
		return proxy.rightsIO.loadDictRights(context, operatorID, itemKey);
	}

	@Override
	public final StringHashMap<Object> getArguments() {
		// The command is shared with LoadRoleDictRightsAdapter, which sends roleID in place of
		// operatorID.
		StringHashMap<Object> args = new StringHashMap<>();
		args.put("service", "LoadRightsData");
		args.put("cmd", "LoadDictRightsData");
		args.put("itemKey", itemKey);
		args.put("operatorID", operatorID);
		return args;
	}

	@Override
	public final Object dealWithResult(DefaultContext context, Object object, Boolean isCluster) throws Throwable {
		// When the flag is Boolean.TRUE the raw result is returned. Otherwise object must be a
		// JSONObject or null, or the cast throws ClassCastException; null gives a null DictRights.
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
