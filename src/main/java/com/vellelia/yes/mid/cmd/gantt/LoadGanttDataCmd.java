/*
 * Loads one stored Gantt document, chosen by data object key and oid, and returns it as JSON with
 * tasks, resources, oid, verid and, when present, ganttname. It also adds fixed values for
 * selectedRow, canWrite and canWriteOnParent. Tables are found by position: 0 is the main table, 1
 * holds the tasks and 2 holds the resources. dealArguments stores the key and oid, and doCmd reads
 * them, so it must run first.
 */
package com.vellelia.yes.mid.cmd.gantt;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadDataDirect;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadGanttDataCmd extends DefaultServiceCmd {

	private String dataObjectKey = ""; 
	private long oid = 0;

	@Override
	public String getCmd() {
		return "LoadGanttData";
	}
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
		// The cast throws ClassCastException when dataObjectKey arrives as anything other than a
		// String.
		dataObjectKey = (String)paras.get("dataObjectKey");
		oid = TypeConvertor.toLong(paras.get("oid"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		LoadDataDirect loadDoc = new LoadDataDirect(dataObjectKey, oid);
		Document document = loadDoc.load(context);
		DataTable ganttTable = document.get(1);
		JSONObject result = new JSONObject();
		result.put("tasks", getGanttDetail(ganttTable));
		result.put("resources", getGanttResouce(document.get(2)));
		result.put("selectedRow", 0);
		result.put("canWrite", true);
		result.put("canWriteOnParent", true);
		result.put("oid", oid);
		result.put("verid", document.getVERID());
		// ganttname is written only when the main table has a row. An empty main table leaves the
		// key out.
		if (document.get(0).size() > 0) {
			result.put("ganttname", document.get(0).getString("GanttName"));
		}

		return result;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadGanttDataCmd();
	}

	/**
	 * Each table row becomes one JSON task. The cursor is reset first, so the whole table is read
	 * whatever its earlier position.
	 */
	private JSONArray getGanttDetail(DataTable table) {
		JSONArray result = new JSONArray();
		DataTableMetaData metaData = table.getMetaData();
		int columns = metaData.getColumnCount();
		table.beforeFirst();
		while (table.next()) {
			JSONObject dataObj = new JSONObject();
			for (int i = 0; i < columns; i++) {
				ColumnInfo column = metaData.getColumnInfo(i);
				String columnKey = column.getColumnKey();
				// assigs is stored as text and sent back as a JSON array. A blank or null value
				// becomes an empty array, and text that is not a JSON array throws.
				if ("assigs".equalsIgnoreCase(columnKey)) {
					String assigs = TypeConvertor.toString(table.getObject(i));
					if (StringUtil.isBlankOrNull(assigs)) {
						assigs = "[]";
					}
					dataObj.put(column.getColumnKey(), new JSONArray(assigs));
				} else if ("id".equalsIgnoreCase(columnKey)) {
					continue;
				} else if (1004 == column.getDataType() || 1003 == column.getDataType()) {
					// date columns are sent as epoch milliseconds
					Date date = table.getDateTime(i);
					dataObj.put(columnKey, date == null ? null : (Object) date.getTime());
				} else {
					if ("oid".equalsIgnoreCase(columnKey)) {
						dataObj.put("id", table.getObject(i));
					}
					dataObj.put(column.getColumnKey(), table.getObject(i));
				}
			}
			result.put(dataObj);
		}

		return result;
	}

	/**
	 * Each resource is sent with exactly three keys. "name" is read from the column "Name".
	 */
	private JSONArray getGanttResouce(DataTable table) {
		JSONArray result = new JSONArray();
		table.beforeFirst();
		while (table.next()) {
			JSONObject dataObj = new JSONObject();
			dataObj.put("oid", table.getObject("oid"));
			dataObj.put("id", table.getObject("id"));
			dataObj.put("name", table.getObject("Name"));
			result.put(dataObj);
		}

		return result;
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

}
