/*
 * Describes a data object's metadata as JSON: its key, localized caption, types, main table key
 * and display and query column strings. It then adds either the relation layers or the tables with
 * their columns. doCmd chooses between those two shapes by the secondary type. getCmdId builds an
 * identifier of the form project key, slash, data object key, and returns an empty string when the
 * key is missing, the data object is unknown, or any error occurs.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc 获取数据对象元数据信息的命令类 
 */

public class GetDataObjectCmd extends DefaultServiceCmd {

	/**
	 * Taken from the "key" argument by dealArguments.
	 */
	private String dataObjectKey = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.dataObjectKey = (String) args.get("key");
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject dataObject = metaFactory.getDataObject(this.dataObjectKey);
		// One locale serves all localized captions below: the data object's and each column's.
		String locale = context.getVE().getEnv().getLocale();
		
		JSONObject result = new JSONObject();
		// The caption is localized through MetaUtil with the data object key, and the stored
		// caption is passed in as well.
		String dataObjectCaption = MetaUtil.getDataObjectString(metaFactory, locale, dataObject.getKey(), dataObject.getCaption());
		result.put("key", dataObject.getKey());
		result.put("caption", dataObjectCaption);
		result.put("primaryType", dataObject.getPrimaryType());
		result.put("secondaryType", dataObject.getSecondaryType());
		result.put("mainTableKey", dataObject.getMainTableKey());
		result.put("displayFields", dataObject.getDisplayColumnsStr());
		result.put("queryFields", dataObject.getQueryColumnsStr());
		
		// This array is put into the result only in the else branch, so a relation-type result has
		// no "tables" member.
		JSONArray tables = new JSONArray();
		// secondary type 4: only the relation layers are returned
		if (4 == dataObject.getSecondaryType()) {
			// Each layer adds an object that holds only its item key, for example
			// [{"itemKey":"A"}].
			JSONArray relationFields = new JSONArray();
			for (Iterator<MetaLayer> layerIt = dataObject.getRelation().iterator(); layerIt.hasNext();) {
				MetaLayer layer = layerIt.next();
				JSONObject fieldObject = new JSONObject();
				fieldObject.put("itemKey", layer.getItemKey());

				relationFields.put(fieldObject);
			}
			result.put("relation", relationFields);
		} else {		
			// Each table becomes {key, caption, tableMode, cols}. Column captions are localized
			// using the data object, table and column keys, while the table caption is written as
			// stored.
			for (Iterator<MetaTable> tableIt = dataObject.getTableCollection().iterator(); tableIt.hasNext();) {
				MetaTable table = tableIt.next();
				JSONObject tableObject = new JSONObject();
				JSONArray cols = new JSONArray();
				for (Iterator<MetaColumn> colIt = table.iterator(); colIt.hasNext();) {
					MetaColumn col = colIt.next();
					JSONObject colObject = new JSONObject();
					colObject.put("key", col.getKey());
					colObject.put("caption", MetaUtil.getDataObjectString(metaFactory, locale, dataObject.getKey(), table.getKey(), col.getKey(), col.getCaption()));
		
					cols.put(colObject);
				}
				tableObject.put("key", table.getKey());
				tableObject.put("caption", table.getCaption());
				tableObject.put("tableMode", table.getTableMode());
				tableObject.put("cols", cols);
				tables.put(tableObject);
			}
			result.put("tables", tables);
		}
		
		return result;
	}

	@Override
	public String getCmd() {
		return "GetDataObject";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetDataObjectCmd();
	}
	
	@Override
	public String getCmdId(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		// An empty string is the fallback result for a missing key, an unknown data object or an
		// exception.
		String result = "";
		try {
			String key = (String) args.get("key");
			if (key == null || key.isEmpty()) {
				return result;
			}
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			MetaDataObject dataObject = metaFactory.getDataObject(key);
			if (dataObject == null) {
				return result;
			}
			// For key "Order" in a project whose key is "Sales", the result is "Sales/Order".
			String projectKey = dataObject.getProject().getKey();
			result = projectKey + "/" + key;
		} catch (Throwable e) {
			// Any throwable is logged and swallowed, so this method never fails with an exception.
			LogSvr.getInstance().error("getCmdId has error.", e);
			result = "";
		}

	    return result;
	}
	
	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
