/*
 * Maps group field keys to values in two parallel lists kept in the same order; lookups scan
 * linearly, and setGroupValue replaces an existing key or appends a new one. expandValueByRelation
 * fills gaps through the group's relation tables.
 */
package com.vellelia.yes.mid.mysqls.group;

import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProp;

import java.util.ArrayList;
import java.util.List;

public class OneGroupValue {
	List<String> keys;
	List<Object> values;

	/**
	 * Pre-fills one key per field with a null value, so keys follow the field order and later sets
	 * replace in place.
	 */
	protected OneGroupValue(GroupField[] groupFields) {
		int c = groupFields.length;
		keys = new ArrayList<>(c);
		values = new ArrayList<>(c);
		for (int i = 0; i < c; i++) {
			this.keys.add(groupFields[i].key);
			this.values.add(null);
		}
	}

	public OneGroupValue() {
		keys = new ArrayList<>();
		values = new ArrayList<>();
	}

	/**
	 * 通过key得到value对象。
	 * @param key 字段key
	 * @return 值，如不存在为null。
	 */
	public Object getGroupValue(String key) {
		// Returns null both for an absent key and for a key whose value is null.
		int size = this.keys.size();
		for (int i = 0; i < size; i++) {
			if (this.keys.get(i).equals(key))
				return this.values.get(i);
		}
		return null;
	}

	/**
	 * 设置分组字段key的值。
	 */
	public void setGroupValue(String key, Object value) {
		int size = this.keys.size();
		for (int i = 0; i < size; i++) {
			if (this.keys.get(i).equals(key)) {
				this.values.set(i, value);
				return;
			}
		}
		this.keys.add(key);
		this.values.add(value);
	}

	/**
	 * 通过关系表来补充预估分库结果中不完整的值。
	 * @param prop 分组表属性
	 */
	public void expandValueByRelation(TableGroupProp prop) throws Throwable {

		Group group = prop.getGroup();
		String tableName = prop.getTableName();
		GroupTable definition = group.getDefTableNams().get(tableName);
		String[] columnNames = definition.getGroupColumnNames();
		
		// columnNames is read by the same index as fields, so it must follow the group field
		// order; a non-null entry means the current table holds that field itself.
		List<GroupField> fields = group.getGroupFields();
		int size = fields.size();
		// Fields are handled in order, and a value found for an earlier field is set on this
		// object before later lookups receive it.
		for (int i = 0; i < size; i++) {
			if (this.getGroupValue(fields.get(i).getKey()) != null || columnNames[i] != null)
				// 分组字段已有值或者在当前分组表中能找到值
				continue;
			// 依据关系表获取相应分组字段值
			Object value = group.getGroupFieldValueByRelationTables(tableName, fields.get(i), this);
			if (value != null)
				this.setGroupValue(fields.get(i).getKey(), value);
		}
	}
	
	public boolean hasUnDefinedGroupValue() {
		for (Object value : this.values) {
			// Compared by identity with the sentinel, not with equals.
			if (value == GroupField.UndefinedGroupValue)
				return true;
		}
		return false;
	}
	
	@Override
	public String toString() {
		int count = keys != null ? keys.size() : 0;
		if (count == 0)
			return "null";
		
		StringBuilder b = new StringBuilder(256);
		for (int i = 0; i < count; i++) {
			if (i > 0)
				b.append(",");
			b.append(keys.get(i)).append(":").append(values.get(i));
		}
		return b.toString();
	}

	/**
	 * Also true when there are no values at all; the undefined sentinel counts as non-empty.
	 */
	public boolean isAllValueEmpty() {
		if (values == null || values.size() == 0)
			return true;
		for (Object value : values) {
			if (value != null)
				return false;
		}
		return true;
	}

}
