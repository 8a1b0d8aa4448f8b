/*
 * Merges several result sets into the first by OID: each row of a later source is appended to the
 * first DataTable unless a row with an equal OID value is already there. The OID column is found
 * from the parsed select items, and a single count(*) item skips merging altogether. On success
 * the list is replaced by the first result set alone and true is returned. A query with no
 * findable OID column fails with a RuntimeException.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import com.vellelia.yes.mid.dbcache.datatable.DataTableExUtil;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.SQLException;
import java.util.List;

import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectItem;

/**
 * 去掉OID的重复值。
 * 
 */
public class RemoveRepeatOIDProcess {

	public static boolean process(List<ResultSetGetObjectByPos> resultSets, SelectSqlInfo selectSqlInfo) throws SQLException {
		int size = resultSets.size();
		if (size <= 1) {
			return false;
		}
		DataTableResultSet rs0 = DataTableResultSet.wrap(resultSets.get(0));
		DataTable dt0 = rs0.getDataTable();
		
		List<SelectItem> selectItems = ParseHelper.getParsedSqlUtil().getPlainSelect(selectSqlInfo.getSelect().getSelectBody()).getSelectItems();
		if (hasCountStar(selectItems)) {
			// 已经聚合了，不需要再去重了
			return false;
		}
		 
		int index = 0;
		// A select item's position is used directly as the DataTable column index of the OID.
		for (;index < selectItems.size();index++) {
			SelectItem selectItem = selectItems.get(index);
			if (selectItem instanceof SelectExpressionItem && ((SelectExpressionItem)selectItem).getExpression() instanceof Column) {
				Column column = (Column)((SelectExpressionItem)selectItem).getExpression();
				if ("OID".equalsIgnoreCase(column.getColumnName())) {
					break;
				}
			} else if (selectItem instanceof AllColumns || selectItem instanceof AllTableColumns) {
				if ("OID".equalsIgnoreCase(dt0.getMetaData().getColumnInfo(index).getColumnKey())) {
					break;
				} else {
					throw new RuntimeException("分库出错，去除OID的重复值，要求有OID字段的查询项，目前的代码无法判断。\n" + selectSqlInfo.getSql());
				}	
			}
		}
		
		// 没有找到OID查询项
		if (index >= selectItems.size()) {
			throw new RuntimeException("分库出错，去除OID的重复值，要求有OID字段的查询项。\n" + selectSqlInfo.getSql());
		}
		
		for (int i = 1;i < size;i++) {
			DataTable dti = DataTableResultSet.wrap(resultSets.get(i)).getDataTable();
			int dti_size = dti.size();
			for (int casei = 0;casei < dti_size;casei++) {
				// The check scans the first table including rows already appended, so an OID
				// repeated in later sources, or within one of them, is added once.
				if (!containsRow(dt0, dti, casei, index)) {
					appendRow(dt0, dti, casei);
				}
			}
		}
		resultSets.clear();
		resultSets.add(rs0);
		return true;
	}
	
	private static boolean hasCountStar(List<?> selectItems) {
		// Only a lone count(*) item counts as aggregated; count(*) alongside other items still
		// goes through OID merging.
		if (selectItems.size() == 1 && selectItems.get(0) instanceof SelectExpressionItem) {
			SelectExpressionItem selectExpressionItem = (SelectExpressionItem) selectItems.get(0);
			if (selectExpressionItem.getExpression() != null && "count(*)".equalsIgnoreCase(selectExpressionItem.getExpression().toString())) {
				return true;
			}
		}
		return false;
	}

	private static boolean containsRow(DataTable dt0, DataTable dti, int casei, int index) {
		Object oidValue = dti.getObject(casei, index);
		for (int i = 0;i < dt0.size();i++) {
			boolean equals = false;
			Object value =  dt0.getObject(i, index);
			// Two null OIDs count as a match, so a row with a null OID is appended only while the
			// first table has none.
			if (value == null && oidValue == null) {
				equals = true;
			} else if (value == null && oidValue != null) {
				equals = false;
			} else if (value != null && oidValue == null) {
				equals = false;
			} else if (value.equals(oidValue)) {
				equals = true;
			}
			if (equals) {
				return true;
			}
		}
		return false;
	}

	private static void appendRow(DataTable dt0, DataTable dti, int casei) {
		Row newRow = DataTableExUtil.appendDataTable(dt0);
		newRow.setState(0);
		Object[] values = newRow.getDataList();
		// The source row's values are copied by position, so both tables must share column order.
		Object[] fromValues = dti.getRowByIndex(casei).getDataList();
		System.arraycopy(fromValues, 0, values, 0, fromValues.length);
	}
	
}
