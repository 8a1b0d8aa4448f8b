/*
 * Loads a stored Gantt document by data object key and oid and turns it into one JSON object for a
 * Gantt client. The table at index 1 becomes the task array, the table at index 2 becomes the
 * resource array, and the table at index 0 supplies the chart name. dealArguments must run before
 * doCmd, because doCmd reads the key and oid that dealArguments stores. newInstance gives each
 * call a fresh command, so those fields are not shared between calls.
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
	public void dealArguments(DefaultContext context, StringHashMap<Object> paraDict) throws Throwable {
		this.dataObjectKey = (String) paraDict.get("dataObjectKey");
		this.oid = TypeConvertor.toLong(paraDict.get("oid"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		LoadDataDirect loadDataDirect = new LoadDataDirect(this.dataObjectKey, this.oid);
		Document document = loadDataDirect.load(context);

		// Tasks are taken by position, not by key: the document's second table is expected to hold
		// the task rows.
		DataTable tasktable = document.get(1);

		JSONObject returnData = new JSONObject();
		returnData.put("tasks", this.getGanttDetail(tasktable));
		returnData.put("resources", this.getGanttResouce(document.get(2)));
		// selectedRow, canWrite and canWriteOnParent are fixed values and do not depend on the
		// loaded data.
		returnData.put("selectedRow", 0);
		returnData.put("canWrite", true);
		returnData.put("canWriteOnParent", true);
		returnData.put("oid", this.oid);
		returnData.put("verid", document.getVERID());
		// ganttname is only sent when the header table has a row; otherwise the key is left out of
		// the JSON.
		if (document.get(0).size() > 0) {
			returnData.put("ganttname", document.get(0).getString("GanttName"));
		}
		return returnData;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadGanttDataCmd();
	}

	private JSONArray getGanttDetail(DataTable table) {
		JSONArray tasks = new JSONArray();
		DataTableMetaData meta = table.getMetaData();
		int count = meta.getColumnCount();

		// 遍历数据
		table.beforeFirst();
		while (table.next()) {
			JSONObject task = new JSONObject();
			for (int i = 0; i < count; i++) {
				ColumnInfo column = meta.getColumnInfo(i);
				String key = column.getColumnKey();
				// The assigs column holds a JSON array as text. A blank or null value becomes
				// "[]", so the client gets an array for this key even when nothing is assigned.
				if ("assigs".equalsIgnoreCase(key)) {
					String assigs = TypeConvertor.toString(table.getObject(i));
					if (StringUtil.isBlankOrNull(assigs)) {
						assigs = "[]";
					}
					task.put(column.getColumnKey(), new JSONArray(assigs));
					continue;
				}

				// The table's own id column is dropped, and the client's id is filled from oid
				// instead. For example, a row with oid 5001 yields both id 5001 and oid 5001.
				if ("id".equalsIgnoreCase(key)) {
					continue;
				}

				// date and datetime columns are sent as epoch milliseconds
				if (1004 == column.getDataType() || 1003 == column.getDataType()) {
					task.put(key, table.getDateTime(i).getTime());
				}
				else {
					if ("oid".equalsIgnoreCase(key)) {
						task.put("id", table.getObject(i));
					}
					task.put(column.getColumnKey(), table.getObject(i));
				}
			}
			tasks.put(task);
		}
		return tasks;
	}

	/**
	 * Copies only oid, id and Name from each resource row, sending Name under the lowercase key
	 * name.
	 */
	private JSONArray getGanttResouce(DataTable table) {
		JSONArray res = new JSONArray();
		table.beforeFirst();
		while (table.next()) {
			JSONObject task = new JSONObject();
			task.put("oid", table.getObject("oid"));
			task.put("id", table.getObject("id"));
			task.put("name", table.getObject("Name"));
			res.put(task);
		}
		return res;

	}
}
