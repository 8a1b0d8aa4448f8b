/*
 * Returns the role IDs linked to one operator as JSON. The constructor or dealArguments sets
 * userID. doCmd then reads the operator-role table by that ID and wraps each Role value under
 * RoleIDArray.
 */
package com.vellelia.yes.mid.cmd.rights.load;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadOperatorRoleDataCmd extends DefaultServiceCmd {
	/**
	 * Stays -1 if neither the constructor nor dealArguments supplies an ID, and that value is then
	 * used as the query parameter.
	 */
	private long userID = -1;

	public LoadOperatorRoleDataCmd() {
	}

	public LoadOperatorRoleDataCmd(long userID) {
		super();
		this.userID = userID;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paramMap) throws Throwable {
		this.userID = TypeConvertor.toLong(paramMap.get("userID"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// userID is matched against the SOID column, not against a separate operator column.
		String sql = "select Role from SYS_OperatorRole where SOID=?";

		DataTable dt = context.getDBManager().execPrepareQuery(sql, new Object[] { this.userID });

		JSONArray arr = new JSONArray();
		for (int i = 0; i < dt.size(); i++) {
			JSONObject json = new JSONObject();
			// Role is converted to long, so a row whose Role is 12 becomes an object with RoleID
			// 12; an operator with no roles gives an empty array.
			json.put("RoleID", TypeConvertor.toLong(dt.getObject(i, "Role")));

			arr.put(json);
		}

		JSONObject result = new JSONObject();
		result.put("RoleIDArray", arr);

		return result;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadOperatorRoleDataCmd();
	}

	@Override
	public String getCmd() {
		return "LoadOperatorRoleData";
	}

}
