/*
 * Loads one role's rights for a single form key. defaultProcess reads them through the role
 * proxy's rightsIO. getArguments packs the role ID and form key under LoadFormRightsData.
 * dealWithResult builds a FormRights from a JSONObject reply.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.adapter.ServiceAdapter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yes.struct.rights.FormRights;

import org.json.JSONObject;

final class LoadRoleFormRightsAdapter extends ServiceAdapter {

	private long roleID;
	private String formKey;
	private MidRoleRightsProxy proxy;

	LoadRoleFormRightsAdapter(MidRoleRightsProxy proxy, long roleID, String formKey) {
		this.proxy = proxy;
		this.roleID = roleID;
		this.formKey = formKey;
	}

	@Override
	public final Object defaultProcess(DefaultContext context) throws Throwable {
		return proxy.rightsIO.loadFormRights(context, roleID, formKey);
	}

	@Override
	public final StringHashMap<Object> getArguments() {
		// This map differs from the operator form adapter only in carrying roleID instead of
		// operatorID.
		StringHashMap<Object> args = new StringHashMap<>();
		args.put("service", "LoadRightsData");
		args.put("cmd", "LoadFormRightsData");
		args.put("roleID", roleID);
		args.put("formKey", formKey);
		return args;
	}

	@Override
	public final Object dealWithResult(DefaultContext context, Object object, Boolean isCluster) throws Throwable {
		// A cluster result skips parsing. Otherwise the object is cast to JSONObject, and a null
		// reply returns null instead of an empty FormRights.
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
