/*
 * Replaces the stored entry rights of an operator or a role with a set of entry keys.
 * dealArguments reads the owner IDs and the allRights flag and, when the flag is false, a JSON
 * array of key strings. doCmd keeps only the keys found in MidRightsProvider's EntryRights and
 * saves the result through IRightsIO. It then clears the owner's cached entry rights and updates
 * the entry-rights version.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.MidRightsProvider;
import com.vellelia.yes.mid.rights.cache.IRightsCache;
import com.vellelia.yes.mid.rights.cache.MidOperatorRights;
import com.vellelia.yes.mid.rights.cache.MidRoleRights;
import com.vellelia.yes.mid.rights.io.IRightsIO;
import com.vellelia.yes.mid.rights.io.OperatorRightsIO;
import com.vellelia.yes.mid.rights.io.RoleRightsIO;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;

public class SaveEntryRightsCmd extends DefaultServiceCmd
{
	private long operatorID = 0L;
	private long roleID = 0L;
	/**
	 * Stays null when allRights is true, and doCmd does not read it then.
	 */
	private JSONArray rights = null;
	private boolean allRights = false;
	private IRightsIO rightsIO = null;
	private IRightsCache rightsCache = null;
	private long oid = 0L;

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		
		return new SaveEntryRightsCmd();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> map) throws Throwable {
		operatorID = TypeConvertor.toLong(map.get("operatorID"));
		roleID = TypeConvertor.toLong(map.get("roleID"));
		allRights = TypeConvertor.toBoolean(map.get("allRights"));
		if(!allRights){
			String rights1 = TypeConvertor.toString(map.get("rights"));
			// An empty argument becomes an empty array, so the save stores an empty key set.
			this.rights = rights1.isEmpty() ? new JSONArray() : new JSONArray(rights1);
		}
		
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		
		// An operator ID above zero takes precedence; otherwise the role path is used with roleID,
		// even when that is 0.
		if(operatorID > 0){
			rightsIO = new OperatorRightsIO();
			rightsCache = new MidOperatorRights(context.getVE());
			oid = operatorID;
		} else {
			rightsIO = new RoleRightsIO();
			rightsCache = new MidRoleRights(context.getVE());
			oid = roleID;
		}
		
		MidRightsProvider rightsProvider = new MidRightsProvider(context.getVE());
		EntryRights allEntryRights = rightsProvider.getEntryRights();
		EntryRights rightsSave = null;
		if(allRights){
			// The provider's own EntryRights object is saved as it is.
			rightsSave = allEntryRights;
		}else{
			rightsSave = new EntryRights();
			for(int i=0;i<rights.length();i++){
				String key = rights.getString(i);
				// Keys the provider lacks are dropped silently; for example, ["A/x", "A/y"] with
				// only "A/x" held saves just "A/x".
				if(allEntryRights.hasEntryRights(key)){
					rightsSave.addEntryKey(key);	
				}				
			}
		}
		rightsIO.saveEntryRights(context, oid, rightsSave);
		// The cache is cleared after the write so later reads see the new set.
		rightsCache.clearEntryRights(oid);
		//更新权限版本
		try {
			if(operatorID > 0){
				rightsProvider.updateEntryRightsVersion4Operator(oid);
			}else{
				rightsProvider.updateEntryRightsVersion4Role(oid);
			}
		} catch (Throwable e) {
			LogSvr.getInstance().error("EntryRights update version error", e);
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

	public void setRightsIO(IRightsIO rightsIO) {
		this.rightsIO = rightsIO;
	}

	public void setRightsCache(IRightsCache rightsCache) {
		this.rightsCache = rightsCache;
	}

	public void setOid(long oid) {
		this.oid = oid;
	}
		
}
