/*
 * Applies DISTINCT across several result sets by folding them into the first one, converted to a
 * DataTableResultSet. Rows are keyed by GroupValue over the visible columns; duplicates within the
 * first table are deleted, then rows from each other source whose key is new are inserted.
 * Afterwards the list holds only the merged result set, and true tells the caller that happened.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistinctProcess {

	public static boolean process(SelectSqlInfo selectSqlInfo, List<ResultSetGetObjectByPos> resultSets) throws SQLException {
		if (selectSqlInfo.isDistinct() && resultSets.size() > 1) {
			return distinctData(resultSets);
		}
		return false;
	}

	public static boolean distinctData(List<ResultSetGetObjectByPos> resultSets) throws SQLException {
		DataTableResultSet dataTableResultSet = DataTableResultSet.wrap(resultSets.get(0));
		// Hidden columns are left out of the key, so only the first columnCount positions are
		// compared.
		int columnCount = dataTableResultSet.getMetaData().getColumnCount() - dataTableResultSet.getHiddenColumnCount();
		Map<GroupValue, Integer> valueMap = new HashMap<>();
		int row = dataTableResultSet.getRow();
		DataTable dataTable = dataTableResultSet.getDataTable();
		// 先去除自己的重复值
		for (int i = dataTable.size() - 1; i >= 0; i--) {
			GroupValue groupValue = new GroupValue(columnCount);
			for (int c = 0; c < columnCount; c++) {
				groupValue.values[c] = dataTable.getObject(i, c);
			}
			if (valueMap.containsKey(groupValue)) {
				dataTable.delete(i);
			} else {
				valueMap.put(groupValue, i);
			}
		}
		// The saved position may be past the end after deletions, so the cursor falls back to the
		// last row.
		if (row < dataTable.size()) {
			dataTableResultSet.absolute(row);
		} else {
			dataTableResultSet.last();
		}
		// 把其他源加进来去重
		int resultSetSize = resultSets.size();
		for (int i = 1; i < resultSetSize; i++) {
			ResultSet resultSet = resultSets.get(i);
			int row2 = resultSet.getRow();
			resultSet.beforeFirst();
			while (resultSet.next()) {
				GroupValue groupValue = new GroupValue(columnCount);
				for (int c = 0; c < columnCount; c++) {
					groupValue.values[c] = resultSet.getObject(c + 1);
				}
				if (!valueMap.containsKey(groupValue)) {
					dataTableResultSet.insertRow();
					for (int c = 0; c < columnCount; c++) {
						dataTableResultSet.updateObject(c + 1, groupValue.values[c]);
					}
					valueMap.put(groupValue, dataTableResultSet.getRow());
				}
			}
			resultSet.absolute(row2);
		}
		// 修改完成
		resultSets.clear();
		resultSets.add(dataTableResultSet);
		return true;
	}
}
