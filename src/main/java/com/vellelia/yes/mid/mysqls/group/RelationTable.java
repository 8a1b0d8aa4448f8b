/*
 * Derives the last field of a group from its other fields by matching rows of a relation-table
 * query. setSql must run first: it parses the result columns into per-field entries, each a plain
 * column or a _START/_END range pair, in first-appearance order. getGroupValues gathers the
 * inputs, queries the default data source once, scans rows for matches and caches results per
 * input combination in valueMap.
 */
package com.vellelia.yes.mid.mysqls.group;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationTable {
	public final String key;
	/**
	 * 关系表查询SQL，以_START、_END结尾的列表示对应字段区间的起止值。
	 */
	private String sql;
	
	public RelationTable(String key) {
		this.key = key;
	}
	
	public void setSql(String sql) {
		this.sql = sql;
		
		// 解析SQL
		SelectSqlInfo ssi = (SelectSqlInfo)SqlInfos.instance.getSqlInfo(sql);
		try {
			int c = ssi.getColumnCount();
			for (int i = 0; i < c; i++) {
				String columnName = ssi.getColumnNameInResultSet(i);
				// The suffix test is case-insensitive and findOrAddField ignores case, so columns
				// YM_START, ym_END and ORG give field YM with start 0 and end 1, then ORG with
				// index 2.
				if (columnName.toUpperCase().endsWith("_START"))
					findOrAddField(columnName.substring(0, columnName.length() - "_START".length())).start = i;
				else if (columnName.toUpperCase().endsWith("_END"))
					findOrAddField(columnName.substring(0, columnName.length() - "_END".length())).end = i;
				else
					findOrAddField(columnName).index = i;
			}
		} catch (Throwable e) {
			throw new RuntimeException("解析关系表SQL" + sql + "出错。", e);
		}
	}
	
	private List<FieldInfo> fields = new ArrayList<>();

	private FieldInfo findOrAddField(String fieldKey) {
		for (FieldInfo field : this.fields) {
			if (field.fieldKey.equalsIgnoreCase(fieldKey))
				return field;
		}
		FieldInfo field = new FieldInfo(fieldKey);
		this.fields.add(field);
		return field;
	}
	
	private DataTable resultTable;
	private void queryResult() throws Throwable {
		
		// Runs once with no parameters; later calls reuse resultTable, and the manager is closed
		// even when the query fails.
		if (this.resultTable == null) {
			IDBManager dbManager = MultiDBManager.createDBManager(CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName());
			try {
				this.resultTable = dbManager.execPrepareQuery(this.sql, new Object[0]);
			} finally {
				dbManager.close();
			}
		}
	}
	
	/**
	 * 检查分库字段与关系表的字段是否对应。
	 */
	public void checkColumnName(Group group) {
		for (FieldInfo columnInfo : this.fields) {
			if (group.getGroupField(columnInfo.fieldKey) == null)
				throw new RuntimeException("解析关系表SQL " + sql + "出错，其中的字段" + columnInfo.fieldKey + "在分组字段中不存在。");
		}
	}
	
	/**
	 * Field order comes from setSql, so the last field is the one whose columns first appear last
	 * in the SQL.
	 */
	public boolean isLastField(String key) {
		return this.fields.get(this.fields.size() - 1).fieldKey.equals(key);
	}
	
	public boolean isFirstField(String key) {
		return this.fields.get(0).fieldKey.equals(key);
	}
	
	/**
	 * Keyed by the input values; entries are never removed, so results reflect the table as first
	 * queried.
	 */
	private Map<ObjectArrayKey, OneOrMultiValue<Object>> valueMap = new HashMap<>();
	
	public OneOrMultiValue<Object> getGroupValues(
		Group group, GroupField groupField, OneGroupValue groupValue, String dbid, 
		SqlInfo sqlInfo, Parameters parameters, boolean forNewData
	) throws Throwable {
		// Only the last field can be derived; all earlier fields serve as inputs.
		if (!this.isLastField(groupField.getKey()))
			throw new RuntimeException("计算分库分表值出错，关系表只支持计算最后一个字段，请联系开发人员，谢谢。");
		
		this.queryResult();

		// 取当前的分组字段的值（除最后一个字段）
		int c = this.fields.size();
		Object[] values = new Object[c];
		// Each input comes from the group value, else from the SQL's new or original parameters
		// when the field's column exists for dbid; a null input returns null, and the undefined
		// sentinel returns that sentinel alone.
		for (int i = 0; i < c - 1; i++) {
			FieldInfo field = this.fields.get(i);
			String columnName = group.getColumnNameInTable(group.getGroupField(field.fieldKey), dbid);
			if (columnName != null) {
				// 分组字段在分表上存在
				if (groupValue.getGroupValue(field.fieldKey) != null) {
					values[i] = groupValue.getGroupValue(field.fieldKey);
				} else if (sqlInfo != null) {
					if (forNewData)
						values[i] = sqlInfo.getGroupNewValue(columnName, parameters);
					else
						values[i] = sqlInfo.getGroupOriginalValue(group.getGroupField(field.fieldKey), columnName, parameters);
				}
			}
			if (values[i] == null)
				return null;
			if (values[i] == GroupField.UndefinedGroupValue)
				return new OneOrMultiValue<>(GroupField.UndefinedGroupValue);
		}
		
		// The last slot stays null, so the key depends only on the inputs.
		ObjectArrayKey key = new ObjectArrayKey(values);
		// 通过缓存查找是否已有计算结果
		OneOrMultiValue<Object> result = this.valueMap.getOrDefault(key, null);
		if (result != null)
			return result;
		
		// 通过检索结果表
		int from = 0, to = c - 1;
		result = new OneOrMultiValue<>();
		c = resultTable.size();
		for (int i = 0; i < c; i++) {
			boolean matched = true; // 是否匹配
			// A row matches only if every input field matches: a plain column by valueMatches, a
			// range by valueInRange on its start and end columns read as int.
			for (int j = from; j < to && matched; j++) {
				FieldInfo field = this.fields.get(j);
				if (field.index > -1) {
					if (!valueMatches(resultTable.getObject(i, field.index), values[j]))
						matched = false;
				} else {
					if (!valueInRange(resultTable.getInt(i, field.start), resultTable.getInt(i, field.end), values[j]))
						matched = false;
				}
			}
			if (matched) {
				// The output is read only when the last field is a plain column, and each distinct
				// value is added once.
				FieldInfo field = this.findOrAddField(groupField.key);
				Object value = null;
				if (field.index > -1) {
					value = resultTable.getObject(i, field.index);
				}
				if (!result.hasValue(value)) {
					result.addValue(value);
				}
			}
		}
		// 加入缓存
		this.valueMap.put(key, result);
 		
		return result;
	}
	
	/**
	 * A null input never matches; a multi-valued input matches when any of its values equals the
	 * row value.
	 */
	private boolean valueMatches(Object v1, Object v2) {
		if (v2 == null)
			return false;
		else if (v2 instanceof OneOrMultiValue<?>)
			return ((OneOrMultiValue<?>)v2).hasValue(v1);
		else
			return VarUtil.compare(v1, v2) == 0;
	}
	
	@SuppressWarnings("unchecked")
	private boolean valueInRange(Integer from, Integer to, Object v) {
		if (v == null)
			return false;
		else if (v instanceof Long) {
			int lv = ((Long)v).intValue();
			return from.compareTo(lv) <= 0 && to.compareTo(lv) >= 0;
		} else if (v instanceof Integer) {
			return from.compareTo((Integer)v) <= 0 && to.compareTo((Integer)v) >= 0; 
		} else if (v instanceof OneOrMultiValue<?>) {
			for (Integer vv : (OneOrMultiValue<Integer>)v) {
				if (from.compareTo(vv) <= 0 && to.compareTo(vv) >= 0)
					return true;
			}
			return false;
		} else {
			throw new RuntimeException("计算分库分表值出错，类型出错。");
		}
	}
}
