/*
 * Builds a ServiceRights object from the request arguments and hands it to an operator or a role
 * rights proxy to store. dealArguments fills the fields that doCmd reads, so it must run first.
 * doCmd answers true once the proxy returns. getNeedServiceRight answering true marks this command
 * as one that itself needs a service right.
 */
package com.vellelia.yes.mid.service.serviceright.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.IRightsProxy;
import com.vellelia.yes.mid.rights.MidRightsProxyFactory;
import com.vellelia.yes.struct.rights.ServiceRights;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;

/**
 * Saves the service rights of an operator (operatorID > 0) or else of a role, replacing the
 * stored set: all rights, or the service IDs in the "rights" JSON array.
 */
public class SaveServiceRightsCmd extends DefaultServiceCmd {

	private long operatorID = 0;
	private long roleID = 0;
	private JSONArray rights = null;
	private boolean allRights = false;

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveServiceRightsCmd();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		operatorID = TypeConvertor.toLong(args.get("operatorID"));
		roleID = TypeConvertor.toLong(args.get("roleID"));
		allRights = TypeConvertor.toBoolean(args.get("allRights"));

		// When allRights is true, rights stays null, and doCmd never reads it on that path.
		if (!allRights) {
			String rightStr = TypeConvertor.toString(args.get("rights"));
			// An empty "rights" string gives an empty array, so the owner is saved with no service
			// rights at all. A non-empty string must parse as a JSON array, or the JSONArray
			// constructor throws here.
			rights = rightStr.isEmpty() ? new JSONArray() : new JSONArray(rightStr);
		}
	}

	private IRightsProxy getRightsProxy(DefaultContext context, long operatorID, long roleID) {
		IRightsProxy rightsPorxy;
		if (operatorID > 0) {
			rightsPorxy = MidRightsProxyFactory.getInstance().createOperatorRightsProxy(context);
		} else {
			rightsPorxy = MidRightsProxyFactory.getInstance().createRoleRightsProxy(context);
		}
		return rightsPorxy;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IRightsProxy rightsPorxy = getRightsProxy(context, operatorID, roleID);
		// Uses the same choice as getRightsProxy: operatorID when positive, otherwise roleID. For
		// example, operatorID 0 and roleID 7 save for role 7 through the role proxy.
		long ownerID = operatorID > 0 ? operatorID : roleID;

		ServiceRights serviceRights = new ServiceRights();
		if (allRights) {
			serviceRights.setHasAllRights(true);
		} else {
			for (int i = 0; i < rights.length(); i++) {
				// Each array element is added as one service ID, in array order. For example,
				// ["Query","Save"] adds two IDs.
				serviceRights.addServiceID(rights.getString(i));
			}
		}

		rightsPorxy.saveServiceRights(ownerID, serviceRights);

		return true;
	}

	@Override
	public String getCmd() {
		return "SaveServiceRights";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

}
