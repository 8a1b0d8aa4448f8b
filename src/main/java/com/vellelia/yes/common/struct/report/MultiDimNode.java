package com.vellelia.yes.common.struct.report;

import org.json.JSONObject;

import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * One dimension of a multi-dimensional value: a column, its DataType and the value.
 */
public class MultiDimNode {

	private String columnKey;

	private int dataType;

	private Object value;

	/**
	 * For fromJSON to fill in.
	 */
	public MultiDimNode() {
	}

	public MultiDimNode(String columnKey, int dataType, Object value) {
		this.columnKey = columnKey;
		this.dataType = dataType;
		this.value = value;
	}

	public String getColumnKey() {
		return columnKey;
	}

	public int getDataType() {
		return dataType;
	}

	public Object getValue() {
		return value;
	}

	/** Same column and equal values (numbers by value, nulls equal). */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof MultiDimNode)) {
			return false;
		}
		MultiDimNode other = (MultiDimNode) obj;
		// Column keys match ignoring case. Values match by TypeConvertor.compare, not by class.
		return (columnKey == null ? other.columnKey == null : columnKey.equalsIgnoreCase(other.columnKey))
				&& TypeConvertor.compare(value, other.value) == 0;
	}

	@Override
	public int hashCode() {
		// Only the column key is hashed, because values equal by compare may differ in class and
		// so in hash.
		return columnKey == null ? 0 : columnKey.toLowerCase().hashCode();
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("columnKey", columnKey);
		json.put("dataType", dataType);
		// Written as text, whatever its class. fromJSON converts it back by dataType.
		json.put("value", TypeConvertor.toString(value));
		return json;
	}

	/** The value is read back as its DataType, from the text form toJSON writes. */
	public void fromJSON(JSONObject json) {
		// A missing column key reads as null and a missing dataType as 0.
		columnKey = json.optString("columnKey", null);
		dataType = json.optInt("dataType");
		Object v = json.opt("value");
		// A missing or JSON null value stays null and is not converted.
		value = (v == null || v == JSONObject.NULL) ? null : TypeConvertor.toDataType(dataType, v);
	}
}
