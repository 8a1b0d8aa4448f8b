/*
 * Returns the entry rights of the operator when operatorID is positive, and otherwise those of the
 * role. The rights are returned as the EntryRights object itself rather than as JSON, and the IDs
 * come from dealArguments or from the setters.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.MidRightsProvider;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class LoadEntryRightsDataCmd extends DefaultServiceCmd {

	private long operatorID = 0L;

	private long roleID = 0L;

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadEntryRightsDataCmd();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.operatorID = TypeConvertor.toLong(args.get("operatorID"));
		this.roleID = TypeConvertor.toLong(args.get("roleID"));
	}

	@Override
	public EntryRights doCmd(DefaultContext context) throws Throwable {
		MidRightsProvider rp = new MidRightsProvider(context.getVE());

		EntryRights entryRights = null;

		// The operator takes precedence whenever operatorID is above 0, even if roleID is also
		// set. A zero or negative operatorID selects the role.
		if (this.operatorID > 0) {
			entryRights = rp.getOperatorEntryRights(this.operatorID);
		} else {
			entryRights = rp.getRoleEntryRights(this.roleID);
		}

		return entryRights;
	}

	@Override
	public String getCmd() {
		return "LoadEntryRightsData";
	}

	public void setOperatorID(long operatorID) {
		this.operatorID = operatorID;
	}

	public void setRoleID(long roleID) {
		this.roleID = roleID;
	}

}
