/*
 * Collects the parts of a single-table select statement (result columns, table name, conditions
 * and optional sort columns) and renders them as SQL with ? placeholders. Callers bind
 * getConditionFieldValueList in order to those placeholders, and append getSortStr themselves when
 * existSort is true, since createSQL emits no ordering.
 */
package com.vellelia.yes.mid.connection.preparesql;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.ArrayList;

public class QuerySQLParameters {
	private ArrayList<String> resultFieldKeyList = new ArrayList<String>();
	private String tableName;
	/**
	 * The three condition lists are parallel: entry i of each holds the column, value and operator
	 * of the i-th condition, and every put method updates all three together.
	 */
	private ArrayList<String> conditionFieldKeyList = new ArrayList<String>();
	private ArrayList<Object> conditionFieldValueList = new ArrayList<Object>();
	private ArrayList<String> conditionSignList = new ArrayList<String>();
	/**
	 * Stays null until the first putSortColumn call, which is how existSort tells whether sorting
	 * was requested.
	 */
	private ArrayList<String> sortList = null;
	private ArrayList<Boolean> sortTypeList = null;

	public void addResultFieldKey(String fieldKey) {
		this.resultFieldKeyList.add(fieldKey);
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void putCondition(String fieldKey, Object fieldValue) {
		this.putCondition(fieldKey, fieldValue, "=");
	}

	public void putCondition(int index, String fieldKey, Object fieldValue) {
		this.putCondition(index, fieldKey, fieldValue, "=");
	}

	public void putCondition(String fieldKey, Object fieldValue, String sign) {
		conditionFieldKeyList.add(fieldKey);
		conditionFieldValueList.add(fieldValue);
		conditionSignList.add(sign);
	}

	public void putSortColumn(String sortCol, Boolean sortType) {
		if (sortList == null) {
			sortList = new ArrayList<String>();
			sortTypeList = new ArrayList<Boolean>();
		}
		sortList.add(sortCol);
		sortTypeList.add(sortType);
	}

	/**
	 * Inserting at the same index in all three lists keeps them aligned and places this
	 * condition's ? at that position, moving later conditions and values back by one.
	 */
	public void putCondition(int index, String fieldKey, Object fieldValue, String sign) {
		conditionFieldKeyList.add(index, fieldKey);
		conditionFieldValueList.add(index, fieldValue);
		conditionSignList.add(index, sign);
	}

	public String createSQL(IDBManager dbManager, MetaTable table) throws Throwable {
		StringBuilder sqlBuf = new StringBuilder("select ");
		if (resultFieldKeyList == null || resultFieldKeyList.size() == 0) {
			throw new MidCoreException(MidCoreException.MISS_DB_COLUMN_ERROR, "查询语句未指明查询列");
		}
		for (String resultFieldKey : resultFieldKeyList) {
			MetaColumn column = table.get(resultFieldKey);
			// Columns marked as supporting i18n are left out of the select list.
			if (column != null && column.isSupportI18n()) {
				continue;
			}
			sqlBuf.append(dbManager.keyWordEscape(resultFieldKey));
			sqlBuf.append(",");
		}
		// Drops the trailing comma left by the loop.
		sqlBuf.deleteCharAt(sqlBuf.length() - 1);
		sqlBuf.append(" from ");
		sqlBuf.append(dbManager.keyWordEscape(this.tableName));
		if (conditionFieldKeyList != null && conditionFieldKeyList.size() > 0) {
			sqlBuf.append(" where ");
			int len = conditionFieldKeyList.size();
			for (int i = 0; i < len; i++) {
				sqlBuf.append(dbManager.keyWordEscape(conditionFieldKeyList.get(i)));
				sqlBuf.append(" " + conditionSignList.get(i) + " ? and ");
			}
			// Removes the final "and ", so, ignoring keyword escaping, keys A and B on table T
			// with condition OID = give "select A,B from T where OID = ? " before the trailing
			// space below.
			sqlBuf.delete(sqlBuf.length() - 4, sqlBuf.length());
		}

		sqlBuf.append(" ");
		return sqlBuf.toString();
	}

	/**
	 * Renders the sort columns as a comma-separated list without an ORDER BY keyword, adding DESC
	 * when the flag is false; (A,true),(B,false) gives " A,B DESC ". sortList must be non-null,
	 * which existSort reports.
	 */
	public String getSortStr(IDBManager dbManager) throws Throwable {
		StringBuilder sqlBuf = new StringBuilder(" ");
		for (int i = 0; i < sortList.size(); i++) {
			sqlBuf.append(dbManager.keyWordEscape(sortList.get(i)));
			if (!sortTypeList.get(i)) {
				sqlBuf.append(" DESC");
			}
			sqlBuf.append(",");
		}
		sqlBuf.delete(sqlBuf.length() - 1, sqlBuf.length());
		sqlBuf.append(" ");
		return sqlBuf.toString();
	}

	public boolean existSort() {
		if (sortList != null) {
			return true;
		}
		return false;
	}

	public ArrayList<String> getResultFieldKeyList() {
		return resultFieldKeyList;
	}

	public ArrayList<Object> getConditionFieldValueList() {
		return conditionFieldValueList;
	}

}
