/*
 * Saves a Gantt chart posted as JSON into a data object's tables, replacing whatever rows were
 * stored under the same oid. dealArguments must run before doCmd, and the fields carry the built
 * document, metadata and version between the two calls. dealArguments parses "ganttdata" and may
 * check the stored verid. It then builds a document holding one empty table per meta table and
 * deletes old rows by soid from the main, task and third tables. Finally it fills one main row,
 * one task row per "tasks" entry and one resource row per "resources" entry. doCmd saves that
 * document, then writes the submitted verid plus one into every table.
 */
package com.vellelia.yes.mid.cmd.gantt;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.DBTypeUtil;
import com.vellelia.yes.common.util.DateUtil;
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

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaveGanttDataCmd extends DefaultServiceCmd {
	private String dataObjectKey = "";
	private Document document = null;
	private MetaDataObject metaDataObject = null;
	/**
	 * Stays 0 when the JSON has no "verid", so doCmd then writes 1.
	 */
	private int verid = 0;

	public SaveGanttDataCmd(String dataObjectKey, Document document) {
		this.dataObjectKey = dataObjectKey;
		this.document = document;
	}

	public SaveGanttDataCmd() {
	}

	public String getCmd() {
		return "SaveGanttData";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		Object obj = args.get("ganttdata");
		JSONObject GanttData = new JSONObject(TypeConvertor.toString(obj));
		this.dataObjectKey = TypeConvertor.toString(args.get("dataObjectKey"));
		// 创建空的Document
		this.metaDataObject = context.getVE().getMetaFactory().getDataObject(this.dataObjectKey);
		this.document = createEmptyDocument(this.metaDataObject);
		this.document.setNew();
		String mainName = metaDataObject.getMainTableKey();
		// 处理主表
		long oid = GanttData.has("oid") ? GanttData.getLong("oid") : -1;
		// 有版本号时检查版本
		if (GanttData.has("verid")) {
			this.verid = TypeConvertor.toInteger(GanttData.get("verid"));
			// Runs after the document is created because the exception message reads its state.
			checkVerID(context, mainName, oid, this.verid);
		}
		DataTable mainTable = this.document.get(mainName);
		DataTable detaileTable = this.document.get(getGanttTableKey(metaDataObject));
		// The resource table is taken by position as the third table, the same index cleared
		// below.
		DataTable ResourceTable = this.document.get(2);
		this.initMainTable(mainTable, GanttData, oid);
		this.document.setOID(oid);
		// 删除旧单据的表里的数据记录
		clearOldData(context, this.metaDataObject.getMainTable().getKey(), oid);
		String metaTableName = this.getGanttTableKey(this.metaDataObject);
		clearOldData(context, metaTableName, oid);
		clearOldData(context, this.metaDataObject.getTableCollection().get(2).getKey(), oid);
		// 处理明细表
		this.fillDetail(detaileTable, GanttData);
		// 处理资源表
		this.fillResources(ResourceTable, GanttData);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The saved document's oid is used for the version update and returned to the caller.
		Document ret = new SaveData(this.dataObjectKey, null, this.document).save(context);
		this.updateVerID(context, this.metaDataObject, ret.getOID(), this.verid);
		return ret.getOID();
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveGanttDataCmd();
	}

	private void checkVerID(DefaultContext context, String mainName, long oid, int verid) throws Throwable {
		String checkSql = String.format("select verid from %s where oid=?", mainName);
		DataTable checkTable = context.getDBManager().execPrepareQuery(checkSql, new Object[] { oid });
		if (checkTable.size() == 0) {
			// 空版本应该容许单据保存
			return;
		}
		// Reads verid from the first row found for this oid.
		int oldid = checkTable.getInt("verid").intValue();
		// Equal or newer submitted versions pass: stored 3 with submitted 3 saves, while stored 4
		// with submitted 3 throws DATA_OVERTIME.
		if (oldid > verid) {
			throw new MidCoreException(MidCoreException.DATA_OVERTIME,
					MidCoreException.formatMessage(context.getEnv(), MidCoreException.DATA_OVERTIME,
							new Object[] { this.document.getState() }));
		}
	}

	/**
	 * Bumps every table's verid to the submitted one plus one, e.g. 3 becomes 4, so a later save
	 * still sending 3 fails checkVerID.
	 */
	private void updateVerID(DefaultContext context, MetaDataObject mdo, long oid, int verID) throws Throwable {
		String sql;
		Iterator<MetaTable> iter = mdo.getTableCollection().iterator();
		String mainKey = mdo.getMainTableKey();
		while (iter.hasNext()) {
			MetaTable mt = iter.next();
			String tableKey = mt.getKey();
			// The main table is matched on oid, and each other table on soid, which points at the
			// main row.
			if (mainKey.equalsIgnoreCase(tableKey)) {
				sql = "update %s set verid=? where oid=?";
			} else {
				sql = "update %s set verid=? where soid=?";
			}
			sql = String.format(sql, tableKey);
			context.getDBManager().execPrepareUpdate(sql, new Object[] { verID + 1, oid });
		}
	}

	private long initMainTable(DataTable mainTable, JSONObject GanttData, long oid) {
		// The table comes fresh from createEmptyDocument, so exactly one main row is appended
		// here.
		if (mainTable.size() == 0) {
			mainTable.append();
			mainTable.setDateTime("BillDate", DateUtil.getNowTime());
			mainTable.setLong("oid", oid);
			mainTable.setLong("soid", oid);
			if (GanttData.has("ganttname")) {
				mainTable.setObject("GanttName", GanttData.get("ganttname"));
			}
		}
		return oid;
	}

	private void fillDetail(DataTable detailTable, JSONObject GanttData) {
		// 获取详单据表对应的字段列表
		int columnCount = detailTable.getMetaData().getColumnCount();
		// A missing "tasks" key makes get throw, and a non-array value fails the cast.
		JSONArray tasks = (JSONArray) GanttData.get("tasks");
		for (int j = 0; j < tasks.length(); j++) {
			JSONObject taskInfo = (JSONObject) tasks.get(j);
			detailTable.append();
			for (int i = 0; i < columnCount; i++) {
				// 每一个记录对应的字段名称和数据
				ColumnInfo columnInfo = detailTable.getMetaData().getColumnInfo(i);
				String columnKey = columnInfo.getColumnKey();
				// Only columns present in the task JSON are set. The client's "id" is skipped, so
				// task rows never take it.
				if (taskInfo.has(columnKey) && !"id".equalsIgnoreCase(columnKey)) {
					// Converts the JSON value to the Java type of the column's declared data type
					// before storing it.
					int dataType = DBTypeUtil.dataType2JavaDataType(columnInfo.getDataType());
					Object value = TypeConvertor.toJavaType(dataType, taskInfo.get(columnKey));
					detailTable.setObject(columnKey, value);
				}
			}
		}
	}

	private void fillResources(DataTable ResourceTable, JSONObject GanttData) {
		JSONArray resources = (JSONArray) GanttData.get("resources");
		int columnCount = ResourceTable.getMetaData().getColumnCount();
		for (int j = 0; j < resources.length(); j++) {
			JSONObject resourceInfo = (JSONObject) resources.get(j);
			ResourceTable.append();
			for (int i = 0; i < columnCount; i++) {
				// 每一个记录对应的字段名称和数据
				ColumnInfo resourceColumnInfo = ResourceTable.getMetaData().getColumnInfo(i);
				String columnKey = resourceColumnInfo.getColumnKey();
				// Unlike tasks, no key is skipped here, so an "id" column is filled if the JSON
				// has it.
				if (resourceInfo.has(columnKey)) {
					int dataType = DBTypeUtil.dataType2JavaDataType(resourceColumnInfo.getDataType());
					Object value = TypeConvertor.toJavaType(dataType, resourceInfo.get(columnKey));
					ResourceTable.setObject(columnKey, value);
				}
			}
		}
	}

	private static final Document createEmptyDocument(MetaDataObject mdo) throws Throwable {
		// Starts with oid -1. Every meta table gets an empty data table under its own key, so
		// later lookups by key or index find it.
		Document doc = new Document(mdo, -1L);
		Iterator<MetaTable> iter = mdo.getTableCollection().iterator();
		while (iter.hasNext()) {
			MetaTable mt = iter.next();
			DataTable dt = DataTableUtil.newEmptyDataTable(mt);
			doc.add(mt.getKey(), dt);
		}
		return doc;
	}

	private void clearOldData(DefaultContext context, String tableName, long oid) throws Throwable {
		String sql = String.format("delete from %s where soid=?", tableName);
		context.getDBManager().execPrepareUpdate(sql, new Object[] { oid });
	}

	private String getGanttTableKey(MetaDataObject metaDataObjectTemp) {
		String key = "";
		for (int i = 0; i < metaDataObjectTemp.getTableCollection().size(); i++) {
			MetaTable mpTable = metaDataObjectTemp.getTableCollection().get(i);
			// The first table having all three of these columns is taken as the task table. If
			// none matches, the initial key is returned.
			if (mpTable.containsKey("duration") && mpTable.containsKey("start") && mpTable.containsKey("startIsMilestone")) {
				key = mpTable.getKey();
				break;
			}
		}
		return key;
	}
}
