/*
 * Describes one column of an edit view as a component of the OTHER kind whose settings object
 * depends on its column type. The column type defaults to the parsed Label kind. ensureProperties
 * asks MetaGridCell for a matching properties object on first use, so setColumnType has to come
 * before it, and an existing properties object is kept even if the type later changes. The Boolean
 * flags are nullable so that unset can be told apart from false, and clone copies every field.
 */
package com.vellelia.yigo.meta.form.component.control.editview;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class MetaEditViewColumn extends MetaComponent {
	public static final String TAG_NAME = "EditViewColumn";
	private String dataColumnKey = "";
	/**
	 * Untyped because the concrete class depends on columnType; null until set or created by
	 * ensureProperties.
	 */
	private AbstractMetaObject properties = null;
	private String tableKey = "";

	/**
	 * Computed for each instance by parsing the Label name through ControlType.
	 */
	private int columnType = ControlType.parse("Label");
	/**
	 * This and the two default values start as null, unlike tableKey and dataColumnKey, which
	 * start empty.
	 */
	private String columnKey = null;
	private String defaultValue = null;
	private String defaultFormulaValue = null;
	/**
	 * Null means the flag was never set. The is-getters return it unchanged, so callers must allow
	 * for null.
	 */
	private Boolean select = null;
	private Boolean singleSelect = null;
	private Boolean wrapText = null;
	private Boolean sortable = null;

	public int getColumnType() {
		return columnType;
	}

	public void setColumnType(int columnType) {
		this.columnType = columnType;
	}

	public String getColumnKey() {
		return columnKey;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDefaultFormulaValue() {
		return defaultFormulaValue;
	}

	public void setDefaultFormulaValue(String defaultFormulaValue) {
		this.defaultFormulaValue = defaultFormulaValue;
	}

	public Boolean isSelect() {
		return select;
	}

	public void setSelect(Boolean select) {
		this.select = select;
	}

	/**
	 * Whether the select column allows one selected row only (false when not set).
	 */
	public Boolean singleSelect() {
		return Boolean.TRUE.equals(singleSelect);
	}

	/**
	 * Returns the raw value, which may be null, unlike singleSelect.
	 */
	public Boolean isSingleSelect() {
		return singleSelect;
	}

	public void setSingleSelect(Boolean singleSelect) {
		this.singleSelect = singleSelect;
	}

	public Boolean isWrapText() {
		return wrapText;
	}

	public void setWrapText(Boolean wrapText) {
		this.wrapText = wrapText;
	}

	public Boolean isSortable() {
		return sortable;
	}

	public void setSortable(Boolean sortable) {
		this.sortable = sortable;
	}

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getDataColumnKey() {
		return dataColumnKey;
	}

	public void setDataColumnKey(String dataColumnKey) {
		this.dataColumnKey = dataColumnKey;
	}

	@Override
	public int getControlType() {
		return ControlType.OTHER;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return properties;
	}

	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = properties;
	}

	/**
	 * Creates the properties object that matches the column type when none is held yet; a type
	 * without settings of its own keeps null.
	 */
	public AbstractMetaObject ensureProperties() {
		// Only the first call creates the object; later calls return the same one, even after
		// setColumnType.
		if (properties == null) {
			properties = MetaGridCell.newProperties(columnType);
		}
		return properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaEditViewColumn newObject = (MetaEditViewColumn) super.clone();
		newObject.setColumnType(columnType);
		newObject.setColumnKey(columnKey);
		newObject.setDefaultValue(defaultValue);
		newObject.setDefaultFormulaValue(defaultFormulaValue);
		newObject.setSelect(select);
		newObject.setSingleSelect(singleSelect);
		newObject.setWrapText(wrapText);
		newObject.setSortable(sortable);
		newObject.setTableKey(tableKey);
		newObject.setDataColumnKey(dataColumnKey);
		// The properties are cloned last, after the column type is set, and a null properties
		// object stays null.
		newObject.setProperties(properties == null ? null : properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEditViewColumn();
	}
}
