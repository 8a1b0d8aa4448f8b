/*
 * Turns a JSON Gantt payload into a new Document for the named data object and saves it, replacing
 * the rows already stored under the same oid. dealArguments does the preparation: it parses
 * "ganttdata", builds an empty document, checks the client's version against the main table,
 * deletes old rows, then fills the main row, task rows and resource rows. doCmd saves that
 * document and writes verid + 1 into every table. Because the fields carry state from one call to
 * the next, dealArguments has to run before doCmd.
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

	/**
	 * These are filled by dealArguments, or by the two-argument constructor for the key and
	 * document, and read later by doCmd.
	 */
	private String dataObjectKey = "";
	private Document document = null;
	private MetaDataObject metaDataObject = null;
	/**
	 * Holds 0 when the payload has no "verid". Otherwise it is the version the client loaded: a
	 * client holding version 3 saves version 4.
	 */
	private int verid = 0;

	public SaveGanttDataCmd(String _dataObjectKey, Document _document) {
		dataObjectKey = _dataObjectKey;
		document = _document;
	}

	/**
	 * newInstance uses this constructor, so every field starts at its default until dealArguments
	 * sets it.
	 */
	public SaveGanttDataCmd() {

	}

	@Override
	public String getCmd() {
		return "SaveGanttData";
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
		Object ganttdata = paras.get("ganttdata");
		// The parameter is turned into a string and parsed as a JSON object, so a payload that is
		// not a valid JSON object throws here.
		JSONObject ganttData = new JSONObject(TypeConvertor.toString(ganttdata));
		dataObjectKey = TypeConvertor.toString(paras.get("dataObjectKey"));
		metaDataObject = context.getVE().getMetaFactory().getDataObject(dataObjectKey);
		document = createEmptyDocument(metaDataObject);
		document.setNew();
		String mainTableKey = metaDataObject.getMainTableKey();
		// When the payload has no "oid", the document gets oid -1 and the deletes below match rows
		// whose soid is -1.
		long oid = -1;
		if (ganttData.has("oid")) {
			oid = ganttData.getLong("oid");
		} 
		if (ganttData.has("verid")) {
			verid = TypeConvertor.toInteger(ganttData.get("verid"));
			// The version check runs only when the client sent a verid. It reads the main table
			// only.
			checkVerID(context, mainTableKey, oid, verid);
		}
		initMainTable(document.get(mainTableKey), ganttData, oid);
		document.setOID(oid);
		// These deletes run before anything is saved. The main table is cleared by soid, and
		// initMainTable writes soid equal to oid so that the next save matches again.
		clearOldData(context, metaDataObject.getMainTable().getKey(), oid);
		String ganttTable = getGanttTableKey(metaDataObject);
		clearOldData(context, ganttTable, oid);
		// The third table in the collection gets the resource rows, and fillResources writes them
		// into document position 2.
		clearOldData(context, ((MetaTable) metaDataObject.getTableCollection().get(2)).getKey(), oid);
		fillDetail(document.get(ganttTable), ganttData);
		fillResources(document.get(2), ganttData);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		SaveData saveDoc = new SaveData(dataObjectKey, null, document);
		Document doc = saveDoc.save(context);
		// This runs after the save so that it uses the OID of the saved document.
		updateVerID(context, metaDataObject, doc.getOID(), verid);

		return doc.getOID();
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveGanttDataCmd();
	}

	private void checkVerID(DefaultContext context, String table, long oid, int verid) throws Throwable {
		// The table key goes into the SQL text, while oid is passed as a bound parameter.
		String sql = String.format("select verid from %s where oid=?", table);
		DataTable dt = context.getDBManager().execPrepareQuery(sql, new Object[] { oid });
		// With no stored row there is nothing to compare against, so a brand-new Gantt passes.
		if (dt.size() == 0) {
			return;
		}

		// A newer version in the database means the client's data is stale.
		int oldVerid = dt.getInt("verid");
		// Equal versions pass. A stored 5 with a client 5 saves, but a stored 6 with a client 5
		// throws code 15.
		if (oldVerid > verid) {
			throw new MidCoreException(15, MidCoreException.formatMessage(
					context.getEnv(), 15, new Object[] { document.getState() }));
		}
	}

	/**
	 * The main table matches its row by oid and every other table matches by soid. All of them
	 * receive the same verid + 1.
	 */
	private void updateVerID(DefaultContext context, MetaDataObject metaDataObj, long oid, int verid) throws Throwable {
		Iterator<MetaTable> tables = metaDataObj.getTableCollection().iterator();
		String mainTable = metaDataObj.getMainTableKey();
		while (tables.hasNext()) {
			String table = tables.next().getKey();
			String sql;
			if (mainTable.equalsIgnoreCase(table)) {
				sql = String.format("update %s set verid=? where oid=?", table);
			} else {
				sql = String.format("update %s set verid=? where soid=?", table);
			}
			context.getDBManager().execPrepareUpdate(sql, new Object[] { verid + 1, oid });
		}
	}

	/**
	 * The table gets a row only when it is empty, and a document from createEmptyDocument always
	 * starts empty, so exactly one row is added. BillDate is set to the server's current time.
	 */
	private long initMainTable(DataTable table, JSONObject ganttData, long oid) {
		if (table.size() == 0) {
			table.append();
			table.setDateTime("BillDate", new Date());
			table.setLong("oid", oid);
			table.setLong("soid", oid);
			if (ganttData.has("ganttname")) {
				table.setObject("GanttName", ganttData.get("ganttname"));
			}
		}
		return oid;
	}

	/**
	 * Each element of "tasks" becomes one appended row. Columns are filled only when the task has
	 * a key spelled exactly like the column key, and values are converted to the column's Java
	 * type. The "id" column is skipped in any letter case, so the client's task id is never
	 * stored. JSONObject.get throws when "tasks" is absent.
	 */
	private void fillDetail(DataTable table, JSONObject ganttData) {
		int columns = table.getMetaData().getColumnCount();
		JSONArray array = (JSONArray) ganttData.get("tasks");
		for (int j = 0; j < array.length(); j++) {
			JSONObject task = (JSONObject) array.get(j);
			table.append();
			for (int i = 0; i < columns; i++) {
				ColumnInfo column = table.getMetaData().getColumnInfo(i);
				String columnKey = column.getColumnKey();
				if (task.has(columnKey) && !"id".equalsIgnoreCase(columnKey)) {
					Object value = task.get(columnKey);
					Object value1 = TypeConvertor.toJavaType(DBTypeUtil.dataType2JavaDataType(column.getDataType()), value);
					table.setObject(columnKey, value1);
				}
			}
		}
	}

	/**
	 * This matches fillDetail, except the "id" column is copied like any other column.
	 */
	private void fillResources(DataTable table, JSONObject ganttData) {
		JSONArray array = (JSONArray) ganttData.get("resources");
		int columns = table.getMetaData().getColumnCount();
		for (int j = 0; j < array.length(); j++) {
			JSONObject res = (JSONObject) array.get(j);
			table.append();
			for (int i = 0; i < columns; i++) {
				ColumnInfo column = table.getMetaData().getColumnInfo(i);
				String columnKey = column.getColumnKey();
				if (res.has(columnKey)) {
					Object value = res.get(columnKey);
					Object value1 = TypeConvertor.toJavaType(DBTypeUtil.dataType2JavaDataType(column.getDataType()), value);
					table.setObject(columnKey, value1);
				}
			}
		}
	}

	/**
	 * The new document has OID -1 and one empty DataTable per metadata table, added in collection
	 * order under each table's key.
	 */
	private static final Document createEmptyDocument(MetaDataObject obj) throws Throwable {
		Document document1 = new Document(obj, -1);
		Iterator<MetaTable> it = obj.getTableCollection().iterator();
		while (it.hasNext()) {
			MetaTable metaTable = (MetaTable) it.next();
			DataTable dataTable = DataTableUtil.newEmptyDataTable(metaTable);
			document1.add(metaTable.getKey(), dataTable);
		}
		return document1;
	}

	/**
	 * Only rows whose soid equals oid are deleted. Other Gantts in the same table stay untouched.
	 */
	private void clearOldData(DefaultContext context, String table, long oid) throws Throwable {
		String sql = String.format("delete from %s where soid=?", table);
		context.getDBManager().execPrepareUpdate(sql, new Object[] { oid });
	}

	/**
	 * Returns the first table whose columns include duration, start and startIsMilestone, or ""
	 * when no table has all three.
	 */
	private String getGanttTableKey(MetaDataObject metaDataObj) {
		Iterator<MetaTable> tables = metaDataObj.getTableCollection().iterator();
		while (tables.hasNext()) {
			MetaTable table = tables.next();
			if (table.containsKey("duration") && table.containsKey("start") && table.containsKey("startIsMilestone")) {
				return table.getKey();
			}
		}

		return "";
	}
	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

}
