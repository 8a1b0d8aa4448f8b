/*
 * Reads operatorID and roleID from the request arguments, then picks an operator or a role rights
 * proxy and asks it for the service rights of the chosen owner. dealArguments must run before
 * doCmd, because doCmd reads only the fields that dealArguments sets.
 */
package com.vellelia.yes.mid.service.serviceright.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.IRightsProxy;
import com.vellelia.yes.mid.rights.MidRightsProxyFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Loads the service rights of an operator (operatorID > 0) or else of a role.
 */
public class LoadServiceRightsCmd extends DefaultServiceCmd {

	/**
	 * Stays -1 until dealArguments runs. Any value of 0 or below sends both the proxy choice and
	 * the owner choice to the role branch.
	 */
	private long operatorID = -1;

	private long roleID = -1;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		operatorID = TypeConvertor.toLong(args.get("operatorID"));
		roleID = TypeConvertor.toLong(args.get("roleID"));
	}

	private IRightsProxy getRightsProxy(DefaultContext context, long operatorID, long roleID) {
		IRightsProxy rightsProxy = null;
		if (operatorID > 0) {
			rightsProxy = MidRightsProxyFactory.getInstance().createOperatorRightsProxy(context);
		} else {
			rightsProxy = MidRightsProxyFactory.getInstance().createRoleRightsProxy(context);
		}
		return rightsProxy;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IRightsProxy proxy = getRightsProxy(context, operatorID, roleID);

		// The owner is operatorID when it is positive, otherwise roleID unchanged. For example,
		// operatorID 0 and roleID 5 load the rights of role 5 through the role proxy.
		return proxy.loadServiceRights(operatorID > 0 ? operatorID : roleID);
	}

	@Override
	public String getCmd() {
		return "LoadServiceRights";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadServiceRightsCmd();
	}
}
