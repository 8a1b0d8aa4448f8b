/*
 * Fills a caller-supplied DataTable from a JSON string and returns that same table. setTableColumn
 * appends one row per "columns" entry kept by the caption filter, copying its key, caption and
 * visibility. setSettings appends a single row holding the payload's "key".
 */
package com.vellelia.erp.webdesigner.service.grid;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.json.JSONArray;
import org.json.JSONObject;

public class TableSettingGrid {

	public static DataTable setTableColumn(String data, DataTable dt, String condition) {
		JSONObject jobj = new JSONObject(data);
		JSONArray jarry = (JSONArray) jobj.get("columns");
		for (int i = 0; i < jarry.length(); i++) {
			JSONObject joinnerObj = (JSONObject) jarry.get(i);
			// 条件为空时保留全部列，否则按标题过滤
			String columnkey = joinnerObj.getString("caption");
			// String.contains is case-sensitive, so condition "Name" keeps caption "CustomerName"
			// but not "customer name".
			if (StringUtil.isBlankOrNull(condition) || columnkey.contains(condition)) {
				dt.append();
				dt.setString("columnkey", joinnerObj.getString("columnkey"));
				dt.setString("caption", columnkey);
				dt.setBoolean("visible", joinnerObj.getBoolean("visible"));
				dt.setState(0);
			}
		}
		return dt;
	}

	public static DataTable setSettings(String data, DataTable dt) {

		JSONObject jobj = new JSONObject(data);
		dt.append();
		dt.setString("FormKey", jobj.getString("key"));
		dt.setState(0);
		return dt;
	}

}
