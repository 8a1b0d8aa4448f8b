/*
 * Lists the operation keys that one operator or role holds on a form, wrapped as JSON under the
 * OptRightsData key. It follows the same flow as the field-rights loader: arguments set formKey
 * and the IDs, and doCmd picks the operator or role table by userID. Each row is then mapped to an
 * object that carries only OptKey.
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

public class LoadFormOptRightsDataCmd extends DefaultServiceCmd {
	private String formKey = null;
	private long userID = -1;
	private long roleID = -1;

	public LoadFormOptRightsDataCmd() {
	}

	public LoadFormOptRightsDataCmd(String formKey, long userID, long roleID) {
		super();
		this.formKey = formKey;
		this.userID = userID;
		this.roleID = roleID;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paramMap) throws Throwable {
		this.formKey = (String) paramMap.get("formKey");
		this.userID = TypeConvertor.toLong(paramMap.get("userID"));
		this.roleID = TypeConvertor.toLong(paramMap.get("roleID"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		DataTable dt = new DataTable();
		// A userID of exactly -1, the default, selects role rights; every other value, 0 included,
		// queries the operator table with userID.
		if (userID != -1) {
			String sql = "select OptKey from SYS_OperatorOptRights where OperatorID=? and FormKey=?";

			dt = context.getDBManager().execPrepareQuery(sql, new Object[] { this.userID, this.formKey });
		} else {
			String sql = "select OptKey from SYS_RoleOptRights where RoleID=? and FormKey=?";

			dt = context.getDBManager().execPrepareQuery(sql, new Object[] { this.roleID, this.formKey });
		}

		// One object per granted operation, so three rows yield a three-element array and no rows
		// yield an empty one.
		JSONArray arr2 = new JSONArray();
		for (int i = 0; i < dt.size(); i++) {
			JSONObject json = new JSONObject();
			json.put("OptKey", dt.getString(i, "OptKey"));

			arr2.put(json);

		}

		JSONObject result = new JSONObject();
		result.put("OptRightsData", arr2);

		return result;
	}

	@Override
	public String getCmd() {
		return "LoadFormOptRightsData";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadFormOptRightsDataCmd();
	}
}
