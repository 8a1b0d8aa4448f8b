/*
 * Reads every row of a data object's main table and returns OID, ParentID, Status, Code and Name
 * per row as JSON. dealArguments sets itemKey, and doCmd finds the bound table name in metadata,
 * runs the query and collects the rows. The rows go under the key "DictData", and the command name
 * it reports is "LoadDictData".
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

public class LoadExtServiceRightsDataCmd extends DefaultServiceCmd
{
	public LoadExtServiceRightsDataCmd()
	{
	}

	public LoadExtServiceRightsDataCmd(String itemKey)
	{
		this.itemKey = itemKey;
	}

	/**
	 * Data object key used to find the bound table; it is null until the constructor or
	 * dealArguments sets it.
	 */
	private String itemKey = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable
	{
		itemKey = (String) args.get("itemKey");
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable
	{
		String querySql = "select OID,Status,ParentID,Code,Name from ";
		// The table name is taken from the main table binding of the data object's metadata.
		querySql += context.getVE().getMetaFactory().getDataObject(itemKey).getMainTable().getBindingDBTableName();
		DataTable table = context.getDBManager().execPrepareQuery(querySql);

		JSONArray array = new JSONArray();
		// Each row becomes one JSON object in query order; an empty table gives an empty array.
		for (int i = 0; i < table.size(); i++)
		{
			JSONObject object = new JSONObject();
			// OID and ParentID are converted to long and Status to integer, so the JSON carries
			// numeric values.
			object.put("OID", TypeConvertor.toLong(table.getObject(i, "OID")));
			object.put("ParentID", TypeConvertor.toLong(table.getObject(i, "ParentID")));
			object.put("Status", TypeConvertor.toInteger(table.getObject(i, "Status")));
			object.put("Code", table.getString(i, "Code"));
			object.put("Name", table.getString(i, "Name"));
			array.put(object);
		}
		JSONObject ret = new JSONObject();
		ret.put("DictData", array);
		return ret;
	}

	@Override
	public String getCmd()
	{
		return "LoadDictData";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance()
	{
		return new LoadExtServiceRightsDataCmd();
	}
}
