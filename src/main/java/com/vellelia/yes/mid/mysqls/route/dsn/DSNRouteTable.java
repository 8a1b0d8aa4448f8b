/*
 * Route table for one sharding group: a DataTable whose columns are the group's final fields
 * followed by a DSN column, with one row per combination of values that a DSN serves. addRow
 * expands a DSN's per-field value lists into all of their combinations by recursion. The values
 * already chosen for earlier fields are kept on a stack.
 */
package com.vellelia.yes.mid.mysqls.route.dsn;

import com.vellelia.yes.mid.connection.group.IGroupValue;
import com.vellelia.yes.mid.mysqls.route.base.KeyValue;
import com.vellelia.yes.mid.mysqls.route.constant.RouteConstants;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Collection;
import java.util.Stack;

public class DSNRouteTable extends DataTable {

	/**
	 * Group key under which DSNRouteTableManager registers this table.
	 */
	private final String key;

	public DSNRouteTable(String key, Collection<ColumnInfo> groupColumns) {
		this.key = key;
		for (ColumnInfo columnInfo : groupColumns) {
			this.addColumn(columnInfo);
		}
		// 1002: string column type
		ColumnInfo columnInfo = new ColumnInfo(RouteConstants.COL_DSN, 1002);
		this.addColumn(columnInfo);
	}

	@Override
	public String getKey() {
		return this.key;
	}

	public void addRow(String dsnName, IGroupValue[] groupValues) throws Throwable {
		int columnCount = this.getMetaData().getColumnCount();
		// One IGroupValue is needed per group column; the +1 counts the DSN column. For example, a
		// table with two group columns and DSN needs exactly two entries.
		if (columnCount != (groupValues.length + 1)) {
			throw new Throwable("路由参数列数量不匹配,请修改!");
		}
		Stack<KeyValue> stackPathValues = new Stack<>();
		addGroupValues(0, dsnName, groupValues, stackPathValues);
	}

	private void addGroupValues(int groupIndex, String dsnName, IGroupValue[] groupValues, Stack<KeyValue> stackPathValues) {
		// At the last field each of its values writes a full row. For example, A=[1,2] and
		// B=[x,y,z] give 2×3=6 rows, all with the same DSN name.
		if (groupIndex == groupValues.length - 1) {
			IGroupValue groupValue = groupValues[groupIndex];
			for (Object value : groupValue.getValues()) {
				int row = this.append();
				this.setString(row, RouteConstants.COL_DSN, dsnName);
				this.setObject(row, groupValue.getKey(), value);
				// The stack holds exactly one chosen value for each earlier field, so each row
				// gets every group column filled.
				for (KeyValue keyValue : stackPathValues) {
					this.setObject(row, keyValue.getKey(), keyValue.getValue());
				}
			}
		} else {
			IGroupValue keyValue = groupValues[groupIndex];
			for (Object value : keyValue.getValues()) {
				// Push before recursing and pop after, so sibling values of this field never leak
				// into each other's rows.
				stackPathValues.push(KeyValue.of(keyValue.getKey(), value));
				addGroupValues(groupIndex + 1, dsnName, groupValues, stackPathValues);
				stackPathValues.pop();
			}
		}
	}

}
