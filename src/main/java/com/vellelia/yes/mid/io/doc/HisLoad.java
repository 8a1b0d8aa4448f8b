/*
 * Rebuilds a document from history tables so that it shows the state at a given version. load
 * first fills the main table's current row from the history row whose version column equals
 * version; if there is none, it stops without touching the detail tables. Each visible non-main
 * table is then refilled from history rows at or above version, keeping per OID the first row in
 * sort order. Matching rows already present are overwritten and missing ones appended, and rows
 * whose SVERID is at least version are removed. prepareQuery builds the shared column list and
 * conditions for both paths, and the document is batch-updated once at the end.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.connection.dbmanager.ListQueryArguments;
import com.vellelia.yes.mid.connection.preparesql.QuerySQLParameters;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * 装载历史版本数据单据.
 */
public class HisLoad {
	private MetaDataObject dataObject = null;
	private Document document = null;
	/**
	 * Target history version: the equality filter for the main table and the lower bound for
	 * detail tables.
	 */
	private Integer version = null;

	/**
	 * 构造器.
	 * 
	 * @param dataObject
	 * @param document
	 * @param version
	 */
	public HisLoad(MetaDataObject dataObject, Document document, Integer version) {
		this.dataObject = dataObject;
		this.document = document;
		this.version = version;
	}

	/**
	 * 装载历史版单据.
	 * 
	 * @param defaultContext
	 * @throws Throwable
	 */
	public void load(DefaultContext defaultContext) throws Throwable {
		IDBManager dbManager = defaultContext.getDBManager();
		MetaTable whereTable = this.dataObject.getMainTable();
		if (whereTable != null) {
			// 装载主表数据.
			if (!this.populateMain(dbManager, whereTable)) {
				// When there is no history row at this version, the document keeps its current
				// data and batchUpdate is skipped.
				return;
			}
			// 装载副表数据.
			for (Iterator<MetaTable> tableIter = this.dataObject.getTableCollection().iterator(); tableIter.hasNext();) {
				MetaTable table = tableIter.next();
				// Hidden tables are skipped, so they keep whatever rows the document already
				// holds.
				if (table != whereTable && !table.isHidden()) {
					this.populateHisData(dbManager, table);
				}
			}
			// 批量刷新文档.
			this.document.batchUpdate();
		}
	}

	/**
	 * 填充主表数据.
	 * 
	 * @param dbManager
	 * @param mainTable
	 * @throws Throwable
	 */
	public boolean populateMain(IDBManager dbManager, MetaTable mainTable) throws Throwable {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			QuerySQLParameters querParameters = new QuerySQLParameters();
			querParameters.setTableName(mainTable.getHistoryTableName());
			this.prepareQuery(mainTable, querParameters, true);
			String sql = querParameters.createSQL(dbManager, mainTable);
			pstmt = dbManager.preparedQueryStatement(sql);
			rs = dbManager.executeQuery(pstmt, sql, new ListQueryArguments(null, querParameters.getConditionFieldValueList()));
			if (!rs.next()) {
				// Returning false tells load to stop; the finally block still closes the result
				// set and the statement.
				return false;
			}
			ResultSetMetaData rsmd = rs.getMetaData();
			int colCount = rsmd.getColumnCount();
			// Labels map case-insensitively to JDBC type codes. They are used both to skip fields
			// the query did not return and to drive the conversion.
			HashMapIgnoreCase<Integer> lablesTypsMap = new HashMapIgnoreCase<Integer>();
			for (int i = 0; i < colCount; i++) {
				String columnLabel = rsmd.getColumnLabel(i + 1);
				if (columnLabel == null || columnLabel.isEmpty()) {
					throw new MidCoreException(MidCoreException.SELECT_COLUMN_UNDEFINED, MidCoreException.formatMessage(null, MidCoreException.SELECT_COLUMN_UNDEFINED, new Object[0]));
				}
				lablesTypsMap.put(columnLabel, rsmd.getColumnType(i + 1));
			}
			DataTable destDataTable = this.document.get(mainTable.getKey());
			DataTableMetaData destMetaData = destDataTable.getMetaData();
			destDataTable.first();
			// count is the destination column index. It advances for every non-empty field key,
			// even when the label is absent, so the result field order must match the destination
			// table's column order.
			int count = 0;
			for (String fieldKey : querParameters.getResultFieldKeyList()) {
				String colName = fieldKey;
				if (colName == null || colName.length() <= 0) {
					continue;
				}
				// 填充源表系统列数据.
				if (lablesTypsMap.containsKey(colName)) {
					Object oldValue = rs.getObject(colName);
					// convert turns the JDBC value into the destination column's data type, using
					// the source type code from the label map.
					Object objectNew = dbManager.convert(oldValue, destMetaData.getColumnInfo(count).getDataType(), lablesTypsMap.get(colName));
					destDataTable.setObject(count, objectNew);
				}
				count++;
			}
			// 设置单据为新单据.
			this.document.reSetIDValue();
		} finally {
			// close
			if (rs != null) {
				rs.close();
			}
			if (pstmt != null) {
				pstmt.close();
			}
		}
		return true;
	}

	/**
	 * 填充历史数据.
	 * 
	 * @param dbManager
	 * @param curTable
	 * @throws Throwable
	 */
	public void populateHisData(IDBManager dbManager, MetaTable curTable) throws Throwable {
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try {
			QuerySQLParameters querParameters = new QuerySQLParameters();
			querParameters.setTableName(curTable.getHistoryTableName());
			this.prepareQuery(curTable, querParameters, false);
			// 添加排序字段
			String sql = querParameters.createSQL(dbManager, curTable) + " order by " + querParameters.getSortStr(dbManager);
			pstmt = dbManager.preparedQueryStatement(sql);
			rs = dbManager.executeQuery(pstmt, sql, new ListQueryArguments(null, querParameters.getConditionFieldValueList()));
			ResultSetMetaData rsmd = rs.getMetaData();
			int colCount = rsmd.getColumnCount();
			HashMapIgnoreCase<Integer> colLableTypes = new HashMapIgnoreCase<Integer>();
			for (int i = 0; i < colCount; i++) {
				String columnLabel = rsmd.getColumnLabel(i + 1);
				if (columnLabel == null || columnLabel.isEmpty()) {
					throw new MidCoreException(MidCoreException.SELECT_COLUMN_UNDEFINED, MidCoreException.formatMessage(null, MidCoreException.SELECT_COLUMN_UNDEFINED, new Object[0]));
				}
				colLableTypes.put(columnLabel, rsmd.getColumnType(i + 1));
			}
			DataTable dataTable = this.document.get(curTable.getKey());
			// 记录当前行的OID, 同一OID只取排序后的第一条.
			Long lastOID = -1L;
			// 记录已有行的位置.
			TreeMap<Long, Integer> rowTreeMap = new TreeMap<Long, Integer>();
			dataTable.beforeFirst();
			while (dataTable.next()) {
				Long OID = dataTable.getLong("OID");
				rowTreeMap.put(OID, dataTable.getBookmark());
			}
			while (rs.next()) {
				// getLong yields 0 for a SQL NULL, so history rows with a null OID share the key
				// 0.
				Long curOID = rs.getLong(curTable.getOIDColumn().getBindingDBColumnName());
				// 新的一行.
				if (!lastOID.equals(curOID)) {
					Integer bookmark = rowTreeMap.get(curOID);
					// 如果没有数据则新增, 否则修改数据.
					if (bookmark == null) {
						dataTable.append();
					} else {
						dataTable.setBookmark(bookmark);
					}
					this.populateRowData(dbManager, colLableTypes, rs, dataTable, querParameters.getResultFieldKeyList());
				}
				lastOID = curOID;
			}
			// 删除版本号大于等于version的数据行.
			dataTable.beforeFirst();
			while (dataTable.next()) {
				// Rows whose SVERID is at least version are dropped, whether they came from
				// history or were already in the table.
				int verid = dataTable.getInt("SVERID");
				if (verid >= version) {
					dataTable.delete();
					// Stepping back after delete keeps the next call to next from skipping the row
					// that followed the deleted one.
					dataTable.previous();
				}
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (pstmt != null) {
				pstmt.close();
			}
		}
	}

	/**
	 * 填充行数据.
	 * 
	 * @param dbManager
	 * @param colLabels
	 * @param rs
	 * @param dataTable
	 * @param fieldkeys
	 * @throws SQLException
	 * @throws Throwable
	 */
	private void populateRowData(IDBManager dbManager, HashMapIgnoreCase<Integer> colLabels, ResultSet rs, DataTable dataTable, ArrayList<String> fieldkeys) throws SQLException, Throwable {
		DataTableMetaData metaData = dataTable.getMetaData();
		int count = 0;
		// Same positional fill as in populateMain: count indexes the destination columns and
		// advances for every non-empty key.
		for (String fieldKey : fieldkeys) {
			String colName = fieldKey;
			if (colName == null || colName.length() <= 0) {
				continue;
			}
			// 填充源表系统列数据.
			if (colLabels.containsKey(colName)) {
				Object oldValue = rs.getObject(colName);
				Object objectNew = dbManager.convert(oldValue, metaData.getColumnInfo(count).getDataType(), colLabels.get(colName));
				dataTable.setObject(count, objectNew);
			}
			count++;
		}
	}

	/**
	 * 准备查询参数.
	 * 
	 * @param curTable
	 * @param boxParameters
	 * @param isMain
	 */
	private void prepareQuery(MetaTable curTable, QuerySQLParameters boxParameters, boolean isMain) {
		// The version column name comes from the table's HVERM column when one is defined;
		// otherwise the literal HVERM is used.
		MetaColumn hVerColumn = curTable.get("HVERM");

		String HverStr = hVerColumn == null ? "HVERM" : hVerColumn.getBindingDBColumnName();

		for (Iterator<MetaColumn> colIter = curTable.iterator(); colIter.hasNext();) {
			MetaColumn column = colIter.next();
			if (!column.isHidden() && !column.isIgnoreQuery()) {
				// 版本号为历史表版本.
				if (column == curTable.getVERIDColumn()) {
					boxParameters.addResultFieldKey(HverStr);
					continue;
				}
				boxParameters.addResultFieldKey(column.getBindingDBColumnName());
				if (curTable.getSequenceColumn() == column) {
				}
			}
		}
		// --- 增加源单据单号.
		boxParameters.putCondition(0, curTable.getSOIDColumn().getBindingDBColumnName(), this.document.getOID());
		// --- 增加版本号为历史表版本.
		if (!isMain) {
			boxParameters.putSortColumn(curTable.getOIDColumn().getBindingDBColumnName(), true);
			boxParameters.putSortColumn(HverStr, true);
			// Detail tables take every version from version upward, sorted by OID and version; the
			// main table takes exactly version.
			boxParameters.putCondition(1, HverStr, this.version, ">=");
		} else {
			boxParameters.putCondition(1, HverStr, this.version, "=");
		}

	}

}
