package com.vellelia.yigo.view.model.unit.dictfilter;

/**
 * A value of a filter as the view uses it, taken from the meta filter value: how it is got (type:
 * by formula, as a constant, ...) from refValueKey, the field it is compared with, its data type
 * and the compare sign.
 */
public class FilterValue {

	/**
	 * Every field keeps its default, 0 or null, until its setter runs. No setter checks its
	 * argument, so the codes of type, dataType and sign are taken as given.
	 */
	private int type = 0;

	private String refValueKey = null;

	private String fieldKey = null;

	private int dataType = 0;

	private int sign = 0;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getRefValueKey() {
		return refValueKey;
	}

	public void setRefValueKey(String refValueKey) {
		this.refValueKey = refValueKey;
	}

	public String getFieldKey() {
		return fieldKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getSign() {
		return sign;
	}

	public void setSign(int sign) {
		this.sign = sign;
	}
}
