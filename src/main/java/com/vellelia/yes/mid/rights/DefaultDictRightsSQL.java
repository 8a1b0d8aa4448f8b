/*
 * Builds a parameterized SQL query for the dictionary IDs the current user may see. It reads from
 * the operator table <table>_OR and, when the user has roles, adds a union over the role table
 * <table>_RR. setVE and setItemKey must be called before getSQL, which fills the parameter list
 * that getParas returns.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.List;

public class DefaultDictRightsSQL implements IDictRightsSQL {
	
	private VE ve = null;
	private String itemKey = null;
	private List<Object> values = new ArrayList<>();

	@Override
	public String getSQL() throws Throwable {
		Env env = this.ve.getEnv();
		long userID = env.getUserID();
		List<Long> roleIDList = env.getRoleIDList();
		String dataObjectKey = this.ve.getMetaFactory().getDataObject(this.itemKey).getMainTable().getBindingDBTableName().toUpperCase();
		String orTable = dataObjectKey + "_OR";
		String rrTable = dataObjectKey + "_RR";
		StringBuffer sql = new StringBuffer();
		sql.append("select dictID from ").append(orTable).append(" where operatorid = ? and HasRights is null");
		this.values.add(userID);
		if (roleIDList != null && !roleIDList.isEmpty()) {
			// With roles 7 and 9 this yields "roleid in (?,?)" and parameters [userID, 7, 9]. The
			// substring call drops the leading comma, which the non-empty check guarantees is
			// there.
			sql.append(" union select dictID from ").append(rrTable).append(" where roleid in (");
			String roleids = "";
			for (Long rid : roleIDList) {
				long roleID = rid.longValue();
				roleids += ",?";
				this.values.add(roleID);
			}
			roleids = roleids.substring(1);
			sql.append(roleids).append(") and HasRights is null");
		}
		return sql.toString();
	}

	@Override
	public List<Object> getParas() {
		return this.values;
	}
	
	@Override
	public IDictRightsSQL newInstance() {
		return new DefaultDictRightsSQL();
	}
	
	@Override
	public void setVE(VE ve) {
		this.ve = ve;
	}

	@Override
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

}
