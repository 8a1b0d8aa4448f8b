/*
 * Saves a Gantt chart sent as JSON by replacing all of its stored rows. dealArguments parses the
 * ganttdata JSON and checks its verid against the database. It then deletes the old header, task
 * and resource rows for the oid and fills a new in-memory document. doCmd saves that document and
 * raises verid in every table of the data object. The deletes run inside dealArguments, before
 * doCmd saves, so both calls must happen in that order on the same instance. Tasks go to the first
 * table having duration, start and startIsMilestone columns, and resources go to the table at
 * index 2.
 */
package com.vellelia.yes.mid.cmd.gantt;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.DBTypeUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaveGanttDataCmd extends DefaultServiceCmd {
	private String dataObjectKey = "";
	private Document document = null;
	private MetaDataObject metaDataObject = null;
	/**
	 * This is the version the client sent. doCmd writes verid + 1 back after saving, and the field
	 * stays 0 when the JSON had no verid.
	 */
	private int verid = 0;

	public SaveGanttDataCmd(String dataObjectKey, Document document) {
		this.dataObjectKey = dataObjectKey;
		this.document = document;
	}

	public SaveGanttDataCmd() {
	}

	@Override
	public String getCmd() {
		return "SaveGanttData";
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paraDict) throws Throwable {
		Object ganttdata = paraDict.get("ganttdata");
		JSONObject json = new JSONObject(TypeConvertor.toString(ganttdata));

		this.dataObjectKey = TypeConvertor.toString(paraDict.get("dataObjectKey"));
		this.metaDataObject = context.getVE().getMetaFactory().getDataObject(this.dataObjectKey);
		this.document = createEmptyDocument(this.metaDataObject);
		// The document is marked new so its rows are saved as fresh rows; the old rows are removed
		// by clearOldData below.
		this.document.setNew();

		String mainTableKey = this.metaDataObject.getMainTableKey();

		// MainTable
		long oid = json.has("oid") ? json.getLong("oid") : -1;
		// The version check only runs when the client sent verid; without it, whatever version is
		// stored gets replaced.
		if (json.has("verid")) {
			this.verid = TypeConvertor.toInteger(json.get("verid"));
			this.checkVerID(context, mainTableKey, oid, this.verid);
		}

		DataTable mainTable = this.document.get(mainTableKey);
		oid = initMainTable(mainTable, json, oid);
		document.setOID(oid);

		// 初始化数据
		// MainTable
		this.clearOldData(context, this.metaDataObject.getMainTable().getKey(), oid);
		// Detail
		String detailTableKey = getGanttTableKey(this.metaDataObject);
		// The detail table is found by its columns rather than by position; see getGanttTableKey.
		this.clearOldData(context, detailTableKey, oid);
		// Resource
		this.clearOldData(context, this.metaDataObject.getTableCollection().get(2).getKey(), oid);

		// 填明细表数据
		DataTable detailTable = this.document.get(detailTableKey);
		fillDetail(detailTable, json);
		// 填资源表格数据
		DataTable resourcesTable = this.document.get(2);
		fillResources(resourcesTable, json);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		SaveData saveData = new SaveData(this.dataObjectKey, null, this.document);
		Document document = saveData.save(context);
		// 更新版本号
		this.updateVerID(context, this.metaDataObject, document.getOID(), this.verid);
		return document.getOID();
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveGanttDataCmd();
	}

	private void checkVerID(DefaultContext context, String mainTableKey, long oid, int frontVerid) throws Throwable {
		String formula = String.format("select verid from %s where oid=?", mainTableKey);

		DataTable table = context.getDBManager().execPrepareQuery(formula, oid);
		if (table.size() == 0)
			return;

		int backVerid = table.getInt("verid");
		// This is an optimistic version check. A stored verid of 4 against a sent 3 throws error
		// 15, while a sent 4 or higher passes. When no stored row exists, the chart is treated as
		// new and no check is made.
		if (backVerid > frontVerid) {
			throw new MidCoreException(15, MidCoreException.formatMessage(context.getEnv(), 15, document.getState()));
		}
	}

	private void updateVerID(DefaultContext context, MetaDataObject metaDataObject, long oid, int verid) throws Throwable {
		@SuppressWarnings("rawtypes")
		Iterator iter = metaDataObject.getTableCollection().iterator();
		String mainKey = metaDataObject.getMainTableKey();
		while (iter.hasNext()) {
			MetaTable mt = (MetaTable) iter.next();
			String key = mt.getKey();
			String formula = null;
			// The main table's rows are matched by oid and every other table's rows by soid, both
			// against the same oid value.
			if (mainKey.equalsIgnoreCase(key)) {
				formula = "update %s set verid=? where oid=?";
			}
			else {
				formula = "update %s set verid=? where soid=?";
			}
			String formula2 = String.format(formula, key);
			context.getDBManager().execPrepareUpdate(formula2, verid + 1, oid);
		}
	}

	/**
	 * Fills the header row only when the table is empty. The oid is returned unchanged and becomes
	 * the document's oid.
	 */
	private long initMainTable(DataTable mainTable, JSONObject jsonData, long oid) {
		if (mainTable.size() == 0) {
			mainTable.append();
			// BillDate gets the time of this save; the earlier header row is deleted during
			// dealArguments.
			mainTable.setDateTime("BillDate", new Date());

			mainTable.setLong("oid", oid);
			mainTable.setLong("soid", oid);
			if (jsonData.has("ganttname")) {
				mainTable.setObject("GanttName", jsonData.get("ganttname"));
			}
		}
		return oid;
	}

	/**
	 * Each task object becomes a new row. Only columns whose key appears in the task are set,
	 * converted to the column's Java type. The client id is skipped because LoadGanttDataCmd fills
	 * it from oid.
	 */
	private void fillDetail(DataTable table, JSONObject data) {
		int count = table.getMetaData().getColumnCount();
		JSONArray t = (JSONArray) data.get("tasks");
		for (int i = 0; i < t.length(); i++) {
			JSONObject task = (JSONObject) t.get(i);
			table.append();
			int columnIndex;
			ColumnInfo ci;
			String key;

			Object tmp = null;
			for (columnIndex = 0; columnIndex < count; columnIndex++) {
				ci = table.getMetaData().getColumnInfo(columnIndex);
				key = ci.getColumnKey();

				if (task.has(key) && !"id".equalsIgnoreCase(key)) {
					tmp = TypeConvertor.toJavaType(DBTypeUtil.dataType2JavaDataType(ci.getDataType()), task.get(key));
					table.setObject(key, tmp);
				}
			}
		}
	}

	/**
	 * Works like fillDetail, except that every matching key is copied, including id.
	 */
	private void fillResources(DataTable table, JSONObject data) {
		JSONArray t = (JSONArray) data.get("resources");
		int count = table.getMetaData().getColumnCount();
		for (int i = 0; i < t.length(); i++) {
			JSONObject task = (JSONObject) t.get(i);
			table.append();
			int columnIndex;
			ColumnInfo ci;
			String key;

			Object tmp = null;
			for (columnIndex = 0; columnIndex < count; columnIndex++) {
				ci = table.getMetaData().getColumnInfo(columnIndex);
				key = ci.getColumnKey();

				if (task.has(key)) {
					tmp = TypeConvertor.toJavaType(DBTypeUtil.dataType2JavaDataType(ci.getDataType()), task.get(key));
					table.setObject(key, tmp);
				}
			}
		}
	}

	/**
	 * Builds a document with oid -1 that holds one empty table per meta table, added under each
	 * table's key in collection order.
	 */
	private static final Document createEmptyDocument(MetaDataObject dataObject) throws Throwable {
		Document doc = new Document(dataObject, -1);
		MetaTable mt = null;
		DataTable dt = null;
		Iterator<MetaTable> iter = dataObject.getTableCollection().iterator();
		while (iter.hasNext()) {
			mt = iter.next();
			dt = DataTableUtil.newEmptyDataTable(mt);
			doc.add(mt.getKey(), dt);
		}
		return doc;
	}

	/**
	 * Deletes by soid, so on the main table this only removes rows whose soid equals the oid;
	 * initMainTable writes both columns with the same value.
	 */
	private void clearOldData(DefaultContext context, String tableKey, long oid) throws Throwable {
		String formula = String.format("delete from %s where soid=?", tableKey);
		context.getDBManager().execPrepareUpdate(formula, oid);
	}

	/**
	 * Returns the key of the first table holding duration, start and startIsMilestone columns, or
	 * an empty string when no table does.
	 */
	private String getGanttTableKey(MetaDataObject metaDataObject) {
		Iterator<MetaTable> iter = metaDataObject.getTableCollection().iterator();
		while (iter.hasNext()) {
			MetaTable mt = iter.next();
			if (mt.containsKey("duration") && mt.containsKey("start") && mt.containsKey("startIsMilestone")) {
				return mt.getKey();
			}
		}
		return "";
	}
}
