/*
 * Reads the per-field Enable and Visible flags that one operator or one role holds on a form, and
 * returns them as JSON. dealArguments or the constructor sets formKey and the two IDs. doCmd
 * queries the operator field-rights table or the role table, then turns every row into an object
 * under the FieldRightsData key.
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

public class LoadFormFieldRightsDataCmd extends DefaultServiceCmd {
	private String formKey = null;
	private long userID = -1;
	private long roleID = -1;

	public LoadFormFieldRightsDataCmd() {
	}

	public LoadFormFieldRightsDataCmd(String formKey, long userID, long roleID) {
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
		// This empty table is always replaced by the result of one of the two queries below.
		DataTable dt = new DataTable();

		// Only the exact value -1 switches to the role query; any other userID, including 0,
		// queries the operator table.
		if (this.userID != -1) {
			String sql = "select FieldKey,Enable,Visible from SYS_OperatorFieldRights where OperatorID=? and FormKey=?";

			dt = context.getDBManager().execPrepareQuery(sql, new Object[] { this.userID, this.formKey });
		} else {
			String sql = "select FieldKey,Enable,Visible from SYS_RoleFieldRights where RoleID=? and FormKey=?";

			dt = context.getDBManager().execPrepareQuery(sql, new Object[] { this.roleID, this.formKey });
		}

		// Each row becomes one object holding FieldKey, Visible and Enable, with both flags
		// converted to integers. Two rows give a two-element array, and no rows give an empty
		// array rather than a missing key.
		JSONArray arr = new JSONArray();
		for (int i = 0; i < dt.size(); i++) {
			JSONObject json = new JSONObject();
			json.put("FieldKey", dt.getString(i, "FieldKey"));
			json.put("Visible", TypeConvertor.toInteger(dt.getObject(i, "Visible")));
			json.put("Enable", TypeConvertor.toInteger(dt.getObject(i, "Enable")));

			arr.put(json);
		}

		JSONObject result = new JSONObject();
		result.put("FieldRightsData", arr);

		return result;
	}

	@Override
	public String getCmd() {
		return "LoadFormFieldRightsData";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadFormFieldRightsDataCmd();
	}
}
