/*
 * Static helpers that copy values between DataTables and into a RichDocument, test for changed
 * rows or columns, and build DataTables from MetaTable definitions. The copy helpers match columns
 * by key and skip those named in an ignore list. They differ on a column missing from the target:
 * appendOneDtl and appendAll throw, while appendAllWithoutError logs a warning and moves on. Table
 * creation goes through generateDataTableMetaData, whose per-MetaTable cache gives every table
 * built from one MetaTable the same metadata object.
 */
package com.vellelia.yes.util;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.struct.datatable.filter.FilterEval;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ERPDataTableUtil {

	/**
	 * 判断数据集中是否存在key对应的列。
	 */
	public static boolean existColumn(DataTable table, String key) throws Throwable {
		return table.getMetaData().constains(key);
	}

	/**
	 * 判断数据集中是否有改变过的行。
	 */
	public static boolean isChange(DataTable table) throws Throwable {
		// Walks the bookmarks returned by filter with a null evaluator and maps each back to a row
		// index before reading its state; the first row in state 1, 2 or 3 ends the search with
		// true.
		ArrayList<Integer> bookmarks = (ArrayList<Integer>) (ArrayList) table.filter((FilterEval) null);
		for (int bookmark : bookmarks) {
			int rowIndex = table.getRowIndexByBookmark(bookmark);
			int rowState = table.getState(rowIndex);
			if (rowState == 1 || rowState == 2 || rowState == 3) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 比较两个值是否一样，返回一个boolean类型的值，True表示被修改过，否则没有被修改过
	 */
	public static boolean isColumnUpdated(DataTable table, int rowIndex, String key) throws Throwable {
		Object value = table.getObject(rowIndex, key);
		Object originalValue = table.getOriginalObject(rowIndex, key);

		// Any nonzero result from VarUtil.compare between the current and the original value
		// counts as an update.
		return VarUtil.compare(value, originalValue) != 0;
	}

	public static void cloneOneRow(DataTable fromTable, DataTable toTable, MetaTable fromMetaTable, String ignoreColumn, int fromRowIdx, int toRowIdx) {
		for (Iterator<MetaColumn> it = fromMetaTable.iterator(); it.hasNext();) {
			MetaColumn metaColumn = it.next();
			String bindingDBColumnName = metaColumn.getBindingDBColumnName();
			// The ignore list is matched with a comma on each side of the column name, so the list
			// must itself start and end with a comma: ",ID,NAME," skips NAME, while "NAME" alone
			// matches nothing. Case is ignored.
			if (!StringUtil.isBlankOrNull(ignoreColumn) && (ignoreColumn.toUpperCase().contains("," + bindingDBColumnName.toUpperCase() + ","))) {
				continue;
			}
			Object value = fromTable.getObject(fromRowIdx, bindingDBColumnName);
			toTable.setObject(toRowIdx, bindingDBColumnName, value);
		}
	}

	public static void cloneOneRowFromDtl2Dict(DataTable fromTable, RichDocument toTable, MetaTable fromMetaTable, String ignoreColumn, int fromRowIdx, int toRowIdx,
			boolean isChanged) throws Throwable {

		Iterator<MetaColumn> it = fromMetaTable.iterator();
		IDLookup dict = IDLookup.getIDLookup(toTable.getMetaForm());
		String key = fromMetaTable.getKey();
		while (it.hasNext()) {
			MetaColumn metaColumn = it.next();
			String bindingDBColumnName = metaColumn.getBindingDBColumnName();
			// Unlike cloneOneRow, this is a plain substring test without commas, so an ignore list
			// of "OID" also skips a column bound to "ID".
			if (!StringUtil.isBlankOrNull(ignoreColumn) && (ignoreColumn.toUpperCase().contains(bindingDBColumnName.toUpperCase()))) {
				continue;
			}
			if (!metaColumn.isPersist()) {
				continue;
			}
			// The document field is looked up from the source table key and the column name. A
			// persisted column with no field throws, leaving the columns already copied set in the
			// document.
			String fileKey = dict.getFieldKeyByTableColumnKey(key, bindingDBColumnName);
			if (fileKey == null) {
				throw new Exception("字段赋值失败！对应的字典document中不存在" + bindingDBColumnName);
			}

			if (isChanged) {
				toTable.setValue(fileKey, toRowIdx, fromTable.getObject(fromRowIdx, bindingDBColumnName));
			} else {
				toTable.setValueNoChanged(fileKey, toRowIdx, fromTable.getObject(fromRowIdx, bindingDBColumnName));
			}

		}
	}

	public static void appendOneDtl(DataTable from, DataTable to, int needRowIndex) throws Throwable {
		ERPDataTableUtil.appendOneDtl(from, to, null, needRowIndex);
	}

	public static void appendOneDtl(DataTable from, DataTable to) throws Throwable {
		ERPDataTableUtil.appendOneDtl(from, to, null, from.getRowIndexByBookmark(from.getBookmark()));
	}

	public static void appendOneDtl(DataTable from, DataTable to, String ignoreColumn, int needRowIndex) throws Throwable {
		// The caller's list is wrapped in commas, so "A,B" becomes ",A,B," and each column is
		// tested as ",KEY,". A null list becomes ",null,", which still passes the blank check.
		String ignoreColumnStr = "," + ignoreColumn + ",";
		DataTableMetaData metaData = from.getMetaData();
		int colCount = metaData.getColumnCount();
		// 追加行
		int oRowIndex = to.append();
		// 复制数据
		for (int c = 0; c < colCount; c++) {
			String columnKey = metaData.getColumnInfo(c).getColumnKey();
			if (!StringUtil.isBlankOrNull(ignoreColumnStr) && (ignoreColumnStr.toUpperCase().contains("," + columnKey.toUpperCase() + ","))) {
				continue;
			}
			// The target row was already appended above, so this exception leaves a partly filled
			// row in the target.
			if (!to.getMetaData().constains(columnKey)) {
				throw new Exception("不存在" + columnKey);
			}
			to.setObject(oRowIndex, columnKey, from.getObject(needRowIndex, columnKey));
		}

	}
	
	public static void appendAll(DataTable from, DataTable to) throws Throwable {
		ERPDataTableUtil.appendAll(from, to, null);
	}

	public static void appendAll(DataTable from, DataTable to, String ignoreColumn) throws Throwable {
		String ignoreColumnStr = "," + ignoreColumn + ",";
		DataTableMetaData metaData = from.getMetaData();
		int colCount = metaData.getColumnCount();
		// Source rows are read by index from 0 to size-1, and each gets a new target row under the
		// same ignore and missing-column rules as appendOneDtl.
		int fromSize = from.size();
		for (int f = 0; f < fromSize; f++) {
			// 追加行
			int oRowIndex = to.append();
			// 复制数据
			for (int c = 0; c < colCount; c++) {
				String columnKey = metaData.getColumnInfo(c).getColumnKey();
				if (!StringUtil.isBlankOrNull(ignoreColumnStr) && (ignoreColumnStr.toUpperCase().contains("," + columnKey.toUpperCase() + ","))) {
					continue;
				}
				if (!to.getMetaData().constains(columnKey)) {
					throw new Exception("不存在" + columnKey);
				}
				to.setObject(oRowIndex, columnKey, from.getObject(f, columnKey));
			}
		}
	}
	
	public static DataTable appendDataTable(DataTable from, DataTable to) {
		if (from == null)
			return to;
		if (to == null)
			return from;
		// Returns the other table when one is null, and null when both are. The cursor is reset so
		// that next() starts from the first source row.
		from.beforeFirst();
		int colCount = from.getMetaData().getColumnCount();
		while (from.next()) {
			// 重点复制流程
			to.append();
			to.setState(from.getState());
			// Each new target row takes the source row's state and its first colCount raw values
			// by position, so both tables need the same column order.
			System.arraycopy(from.impl_getRow(), 0, to.impl_getRow(), 0, colCount);
		}
		return to;
	}

	public static void appendAllWithoutError(DataTable from, DataTable to, String ignoreColumn) throws Throwable {
		String ignoreColumnStr = "," + ignoreColumn + ",";
		DataTableMetaData metaData = from.getMetaData();
		int colCount = metaData.getColumnCount();
		int fromSize = from.size();
		for (int f = 0; f < fromSize; f++) {
			// 追加行
			int oRowIndex = to.append();
			// 复制数据
			for (int c = 0; c < colCount; c++) {
				String columnKey = metaData.getColumnInfo(c).getColumnKey();
				if (!StringUtil.isBlankOrNull(ignoreColumnStr) && (ignoreColumnStr.toUpperCase().contains("," + columnKey.toUpperCase() + ","))) {
					continue;
				}
				if (!to.getMetaData().constains(columnKey)) {
					// Here a column missing from the target only logs a warning and stays unset in
					// the new row.
					LogSvr.getInstance().warn("不存在" + columnKey);
					continue;
				}
				to.setObject(oRowIndex, columnKey, from.getObject(f, columnKey));
			}
		}
	}

	public static DataTable generateDataTable(MetaForm form, String key) throws Throwable {
		return generateDataTable(form.getDataSource().getDataObject().getMetaTable(key));
	}

	/**
	 * Concurrent map keyed by MetaTable, never cleared, and shared by every DataTable built from
	 * one MetaTable.
	 */
	private static Map<MetaTable, DataTableMetaData> dataTableMetaDataCache = new ConcurrentHashMap<>();

	public static DataTableMetaData generateDataTableMetaData(MetaTable metaTable) {
		// The lookup and the put are separate steps, so concurrent first calls may each build
		// their own metadata before one of them is stored.
		DataTableMetaData result = dataTableMetaDataCache.get(metaTable);
		if (result == null) {
			result = new DataTableMetaData();
			Iterator<MetaColumn> it = metaTable.iterator();
			while (it.hasNext()) {
				MetaColumn metaColumn = it.next();
				// Columns are keyed by the bound database column name, not by the MetaColumn key,
				// and copy its type, default value and scale.
				String columnKey = metaColumn.getBindingDBColumnName();
				int dataType = metaColumn.getDataType();
				ColumnInfo col = new ColumnInfo(columnKey, dataType);
				col.setDefaultValue(metaColumn.getDefaultValue()); // 在datatable生成默认值
				col.setScale(metaColumn.getScale()); // 在datatable生成小数位数
				result.addColumn(col);
			}
			dataTableMetaDataCache.put(metaTable, result);
		}
		return result;
	}

	public static DataTable generateDataTable(MetaTable metaTable) {
		DataTableMetaData newMetaData = generateDataTableMetaData(metaTable);
		DataTable dataTable = new DataTable(newMetaData);
		dataTable.setKey(metaTable.getKey());
		return dataTable;
	}
}
