/*
 * Holds one group's values as two parallel lists, field keys and values at matching indexes, and
 * looks them up by a linear, case-sensitive equals on the key. setGroupValue overwrites the value
 * of an existing key or appends a new key and value pair.
 */
package com.vellelia.yes.mid.mysqls.group;

import java.util.ArrayList;
import java.util.List;

public class OneGroupValue {
	
	// group fields
	List<String> groupFields;
	List<Object> groupValues;
	
	/**
	 * Sizes both lists to the field count and fills the values with null, so every key is present
	 * before any value is set.
	 */
	protected OneGroupValue(GroupField[] fields ) {
		int fieldCount = fields.length;
		groupFields = new ArrayList<String>(fieldCount);
		groupValues = new ArrayList<Object>(fieldCount);
		for (int i = 0; i < fieldCount; i++) {
			groupFields.add(fields[i].key);
			groupValues.add(null);
		}
	}
	
	public OneGroupValue() {
		groupFields = new ArrayList<String>();
		groupValues = new ArrayList<Object>();
	}
	
	public Object getGroupValue(String groupField) {
		int len = groupFields.size();
		for(int i = 0; i < len; i++) {
			if (groupFields.get(i).equals( groupField )) {
				return groupValues.get(i);
			}
		}
		return null;
	}
	
	public void setGroupValue(String groupFieldKey, Object value) {
		int len = groupFields.size();
		for(int i = 0; i < len; i++) {
			if (groupFields.get(i).equals( groupFieldKey )) {
				groupValues.set(i, value);
				return;
			}
		}
		groupFields.add(groupFieldKey);
		groupValues.add(value);
	}
	
	public boolean hasUnDefinedGroupValue() {
		for (Object tmp : groupValues) {
			// Compares by identity with the sentinel, so an equal but distinct object does not
			// count.
			if (tmp == GroupField.UndefinedGroupValue) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public String toString() {
		int count = groupFields != null?groupFields.size():0;
		if (count == 0) {
			// With no keys the result is "null"; otherwise keys a and b holding 1 and null give
			// "a:1,b:null".
			return "null";
		}
		StringBuilder sb = new StringBuilder(256);
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(groupFields.get(i)).append(":").append(groupValues.get(i));
		}
		return sb.toString();
	}
	
	public boolean isAllValueEmpty() {
		if (groupValues == null || groupValues.size() == 0) {
			return true;
		}
		for (Object groupValue : groupValues) {
			if (groupValue != null) {
				return false;
			}
		}
		return true;
	}

}
