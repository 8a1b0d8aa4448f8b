/*
 * Loads entry rights for an operator or a role and returns them typed as EntryRights. The subject
 * comes from dealArguments or the setters. doCmd picks an operator rights proxy when operatorID is
 * positive and a role proxy otherwise, and passes the matching ID.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.IRightsProxy;
import com.vellelia.yes.mid.rights.MidRightsProxyFactory;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class LoadEntryRightsDataCmd extends DefaultServiceCmd {
	/**
	 * Both default to 0, so an unset operator always falls to the role path, and an unset role
	 * then passes ID 0 to the role proxy.
	 */
	private long operatorID = 0;
	private long roleID = 0;

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadEntryRightsDataCmd();

	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paramMap) throws Throwable {
		this.operatorID = TypeConvertor.toLong(paramMap.get("operatorID"));
		this.roleID = TypeConvertor.toLong(paramMap.get("roleID"));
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
	public EntryRights doCmd(DefaultContext context) throws Throwable {
		IRightsProxy proxy = this.getRightsProxy(context, operatorID, roleID);
		// Chosen by the same positive test as the proxy: operatorID 0 with roleID 4 loads role 4,
		// and operatorID 7 loads operator 7 whatever the role is.
		long id = operatorID > 0 ? operatorID : roleID;
		return proxy.loadEntryRights(id);
	}
	
	@Override
	public String getCmd() {
		return "LoadEntryRightsData";
	}
	
	/**
	 * Alternatives to dealArguments for filling the IDs before doCmd runs.
	 */
	public void setOperatorID(long operatorID) {
		this.operatorID = operatorID;
	}
	
	public void setRoleID(long roleID) {
		this.roleID = roleID;
	}

}
