/*
 * Data holder for one cached column: key, caption, database column name and default value strings
 * plus integer data type, length, precision and scale. Setters store values with no range or null
 * checks.
 */
package com.vellelia.yes.design.basis.cache.setting;

/**
 * A column of the solution's BPM setting table in the design-time cache.
 */
public class CacheColumn {

	private String key = null;

	private String caption = null;

	/**
	 * Integer code stored as given; nothing here maps it to a type or checks it.
	 */
	private int dataType = 0;

	private String dbColumnName = null;

	private String defaultValue = null;

	/**
	 * Length, precision and scale start at 0 and are kept as independent plain integers, with no
	 * check between them.
	 */
	private int length = 0;

	private int precision = 0;

	private int scale = 0;

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDbColumnName(String dbColumnName) {
		this.dbColumnName = dbColumnName;
	}

	public String getDbColumnName() {
		return dbColumnName;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getLength() {
		return length;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public int getPrecision() {
		return precision;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public int getScale() {
		return scale;
	}
}
