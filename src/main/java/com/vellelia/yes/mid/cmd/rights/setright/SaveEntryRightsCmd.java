/*
 * Saves which entries an operator or a role may open. dealArguments reads the ids, the allRights
 * flag and a JSON array of entry keys. doCmd keeps only the keys that the context's rights
 * provider grants, or takes the provider's whole EntryRights when allRights is set. It stores the
 * result through the operator or role proxy, then clears the cached entry rights and raises their
 * version for that id.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.IRightsProxy;
import com.vellelia.yes.mid.rights.MidRightsProxyFactory;
import com.vellelia.yes.mid.rights.MidRightsProvider;
import com.vellelia.yes.mid.rights.cache.MidOperatorRights;
import com.vellelia.yes.mid.rights.cache.MidRoleRights;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;

//保存入口权限配置；
public class SaveEntryRightsCmd extends DefaultServiceCmd {

	private long operatorID = 0L;
	private long roleID = 0L;
	private JSONArray rights = null;
	private boolean allRights = false;

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveEntryRightsCmd();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.operatorID = TypeConvertor.toLong(args.get("operatorID"));
		this.roleID = TypeConvertor.toLong(args.get("roleID"));
		this.allRights = TypeConvertor.toBoolean(args.get("allRights"));
		if (!allRights) {
			String sRights = TypeConvertor.toString(args.get("rights"));

			// An empty string becomes an empty array, so a request with no keys saves an empty
			// EntryRights instead of failing to parse.
			this.rights = sRights.isEmpty() ? new JSONArray() : new JSONArray(sRights);
		}
	}

	/**
	 * An operatorID above zero selects the operator proxy; otherwise the role proxy is used, as
	 * for the stored id below.
	 */
	private IRightsProxy getRightsProxy(DefaultContext context, long operatorID, long roleID) {
		IRightsProxy rightsPorxy = null;
		if (operatorID > 0L) {
			rightsPorxy = MidRightsProxyFactory.getInstance().createOperatorRightsProxy(context);
		} else {
			rightsPorxy = MidRightsProxyFactory.getInstance().createRoleRightsProxy(context);
		}
		return rightsPorxy;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IRightsProxy rightsPorxy = getRightsProxy(context, this.operatorID, this.roleID);
		long id = this.operatorID > 0L ? operatorID : roleID;
		EntryRights enRights = RightsProviderFactory.getInstance().newRightsProvider(context).getEntryRights();
		EntryRights newRights = null;
		if (allRights) {
			// The context's own EntryRights object is saved as is.
			newRights = enRights;
		} else {
			newRights = new EntryRights();
			// Each requested key is kept only if the context holds it, and the others are dropped
			// without error; rights must be non-null here whenever allRights is false.
			for (int i = 0; i < this.rights.length(); i++) {
				String sEntry = this.rights.getString(i);

				if (enRights.hasEntryRights(sEntry)) {
					newRights.addEntryKey(sEntry);
				}
			}
		}
		rightsPorxy.saveEntryRights(id, newRights);
		// 更新权限版本: the start's provider drops its copy here and other nodes see the new version
		MidRightsProvider rightsProvider = new MidRightsProvider(context.getVE());
		// The cache for this id is cleared before its version is raised.
		if (this.operatorID > 0L) {
			new MidOperatorRights(context.getVE()).clearEntryRights(id);
			rightsProvider.updateEntryRightsVersion4Operator(id);
		} else {
			new MidRoleRights(context.getVE()).clearEntryRights(id);
			rightsProvider.updateEntryRightsVersion4Role(id);
		}
		return true;
	}

	@Override
	public String getCmd() {
		return "SaveEntryRights";
	}

	public void setOperatorID(long operatorID) {
		this.operatorID = operatorID;
	}

	public void setRoleID(long roleID) {
		this.roleID = roleID;
	}

	public void setRights(JSONArray rights) {
		this.rights = rights;
	}

	public void setAllRights(boolean allRights) {
		this.allRights = allRights;
	}

}
