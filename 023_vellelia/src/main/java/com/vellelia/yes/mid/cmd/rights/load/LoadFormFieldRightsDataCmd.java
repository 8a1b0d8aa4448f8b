/*
 * Reads the field-level Enable and Visible settings of one form and returns them as JSON under
 * "FieldRightsData". dealArguments reads formKey, userID and roleID. doCmd queries the operator
 * table when userID is not -1 and the role table otherwise, then turns each row into a JSON
 * object. The command reports that it needs a service right.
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

	public LoadFormFieldRightsDataCmd() {
	}

	public LoadFormFieldRightsDataCmd(String formKey, long userID, long roleID) {
		this.formKey = formKey;
		this.userID = userID;
		this.roleID = roleID;
	}

	private String formKey = null;

	/**
	 * Stays -1 when no user was given, which sends doCmd to the role query.
	 */
	private long userID = -1;

	private long roleID = -1;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		formKey = (String) args.get("formKey");
		userID = TypeConvertor.toLong(args.get("userID"));
		roleID = TypeConvertor.toLong(args.get("roleID"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// Both branches below replace this table, so the empty instance is never the one that gets
		// read.
		DataTable table = new DataTable();

		// Only the exact value -1 selects the role query, unlike the > 0 tests in the proxy-based
		// commands. Example: userID 5 queries SYS_OperatorFieldRights with OperatorID=5; userID -1
		// and roleID 3 query SYS_RoleFieldRights with RoleID=3.
		if (userID != -1) {
			String querySql = "select FieldKey,Enable,Visible from SYS_OperatorFieldRights where OperatorID=? and FormKey=?";
			table = context.getDBManager().execPrepareQuery(querySql, userID, formKey);
		} else {
			String querySql = "select FieldKey,Enable,Visible from SYS_RoleFieldRights where RoleID=? and FormKey=?";
			table = context.getDBManager().execPrepareQuery(querySql, roleID, formKey);
		}

		JSONArray array = new JSONArray();
		// Gives one object per field row; a form with no stored field rights gives an empty array.
		for (int i = 0; i < table.size(); i++) {
			JSONObject object = new JSONObject();
			object.put("FieldKey", table.getString(i, "FieldKey"));
			// Visible and Enable go through TypeConvertor.toInteger, so the JSON holds integers.
			object.put("Visible", TypeConvertor.toInteger(table.getObject(i, "Visible")));
			object.put("Enable", TypeConvertor.toInteger(table.getObject(i, "Enable")));
			array.put(object);
		}
		JSONObject ret = new JSONObject();
		ret.put("FieldRightsData", array);
		return ret;
	}

	@Override
	public String getCmd() {
		return "LoadFormFieldRightsData";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadFormFieldRightsDataCmd();
	}
	
	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
