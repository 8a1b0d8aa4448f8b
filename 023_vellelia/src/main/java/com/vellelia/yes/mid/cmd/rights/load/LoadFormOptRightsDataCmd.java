/*
 * Reads the operation keys granted on one form and returns them as JSON under "OptRightsData".
 * dealArguments reads formKey, userID and roleID. doCmd queries SYS_OperatorOptRights when userID
 * is not -1 and SYS_RoleOptRights otherwise. The command reports that it needs a service right.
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

public class LoadFormOptRightsDataCmd extends DefaultServiceCmd
{
	public LoadFormOptRightsDataCmd()
	{
	}

	public LoadFormOptRightsDataCmd(String formKey, long userID, long roleID)
	{
		this.formKey = formKey;
		this.userID = userID;
		this.roleID = roleID;
	}

	private String formKey = null;

	/**
	 * Stays -1 when no user was given, which selects the role table in doCmd.
	 */
	private long userID = -1;

	private long roleID = -1;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable
	{
		formKey = (String) args.get("formKey");
		userID = TypeConvertor.toLong(args.get("userID"));
		roleID = TypeConvertor.toLong(args.get("roleID"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable
	{
		DataTable table = new DataTable();

		// Only the exact value -1 chooses the role query. Example: userID 8 reads OperatorID=8
		// rows, while userID -1 and roleID 2 read RoleID=2 rows, both filtered by formKey.
		if (userID != -1)
		{
			String querySql = "select OptKey from SYS_OperatorOptRights where OperatorID=? and FormKey=?";
			table = context.getDBManager().execPrepareQuery(querySql, userID, formKey);
		}
		else
		{
			String querySql = "select OptKey from SYS_RoleOptRights where RoleID=? and FormKey=?";
			table = context.getDBManager().execPrepareQuery(querySql, roleID, formKey);
		}

		JSONArray array = new JSONArray();
		// Each row becomes an object holding only OptKey; with no matching rows the array is
		// empty.
		for (int i = 0; i < table.size(); i++)
		{
			JSONObject object = new JSONObject();
			object.put("OptKey", table.getString(i, "OptKey"));
			array.put(object);
		}
		JSONObject ret = new JSONObject();
		ret.put("OptRightsData", array);
		return ret;
	}

	@Override
	public String getCmd()
	{
		return "LoadFormOptRightsData";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance()
	{
		return new LoadFormOptRightsDataCmd();
	}

	@Override
	public boolean getNeedServiceRight()
	{
		return true;
	}
}
