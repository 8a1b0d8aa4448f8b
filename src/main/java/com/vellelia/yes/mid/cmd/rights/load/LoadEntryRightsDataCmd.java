/*
 * Service command that loads entry rights for either an operator or a role. The IDs arrive through
 * dealArguments or the two-argument constructor. doCmd then picks an operator or role rights proxy
 * and returns whatever that proxy's loadEntryRights yields. A positive operator ID always takes
 * precedence over the role ID.
 */
package com.vellelia.yes.mid.cmd.rights.load;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.IRightsProxy;
import com.vellelia.yes.mid.rights.MidRightsProxyFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class LoadEntryRightsDataCmd extends DefaultServiceCmd {
	/**
	 * Defaults to -1, which is not positive, so a command built without an operator ID falls
	 * through to the role path.
	 */
	private long operatorID = -1;
	private long roleID = -1;

	public LoadEntryRightsDataCmd() {
	}

	public LoadEntryRightsDataCmd(long operatorID, long roleID) {
		super();
		this.operatorID = operatorID;
		this.roleID = roleID;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paramMap) throws Throwable {
		this.operatorID = TypeConvertor.toLong(paramMap.get("operatorID"));
		this.roleID = TypeConvertor.toLong(paramMap.get("roleID"));
	}

	private IRightsProxy getRightsProxy(DefaultContext context, long operatorID, long roleID) {
		IRightsProxy rightsProxy = null;
		// Any operatorID of zero or below selects the role proxy, so 0 and -1 behave the same
		// here.
		if (operatorID > 0) {
			rightsProxy = MidRightsProxyFactory.getInstance().createOperatorRightsProxy(context);
		} else {
			rightsProxy = MidRightsProxyFactory.getInstance().createRoleRightsProxy(context);
		}
		return rightsProxy;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IRightsProxy proxy = this.getRightsProxy(context, operatorID, roleID);
		// Uses the same positive test as getRightsProxy so the ID always matches the proxy kind:
		// operatorID 5 with roleID 9 loads operator 5, while operatorID 0 or -1 with roleID 9
		// loads role 9.
		long id = operatorID > 0 ? operatorID : roleID;
		return proxy.loadEntryRights(id);
	}

	@Override
	public String getCmd() {
		return "LoadEntryRightsData";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadEntryRightsDataCmd();
	}

}
