/*
 * Supplies shared PropertyDescriptor instances for grid cell, row and column properties. Each
 * getter builds its descriptor on the first call and returns that same instance afterwards. Some
 * captions come from the "Grid" string table and others are fixed literals. The key strings matter
 * to callers: InDesignGridCell.updateValue matches "Content", and the condition strings refer to
 * the "CellType" key.
 */
package com.vellelia.yes.design.grid.model;

import com.vellelia.yes.design.i18n.StringTable;
import com.vellelia.yes.design.property.PropertyDescriptor;

public class GridDescriptor {
	private static PropertyDescriptor key = null;
	/**
	 * Lazily created on first call; InDesignGridCell shows this property's value as the
	 * auto-created key when the stored key is blank.
	 */
	public static PropertyDescriptor key() {
		if (key == null) {
			key = new PropertyDescriptor("cell", "common", "Key", StringTable.getString("Grid", "PropKey"), 2, "", false, false);
		}
		return key;
	}
	
	private static PropertyDescriptor content = null;
	/**
	 * The key "Content" must stay in step with InDesignGridCell.updateValue, which fires the
	 * model's data-changed event only for that key.
	 */
	public static PropertyDescriptor content() {
		if (content == null) {
			content = new PropertyDescriptor("cell", "common", "Content", StringTable.getString("Grid", "PropContent"), 2, "", true, false);
		}
		return content;
	}
	
	private static PropertyDescriptor cellType = null;
	/**
	 * The only cell descriptor here built with 1 rather than 2 in that argument; its key
	 * "CellType" is the name used in other descriptors' condition strings.
	 */
	public static PropertyDescriptor cellType() {
		if (cellType == null) {
			cellType = new PropertyDescriptor("cell", "common", "CellType", StringTable.getString("Grid", "PropCellType"), 1, "", true, false);
		}
		return cellType;
	}
	
	private static PropertyDescriptor itemKey = null;
	public static PropertyDescriptor itemKey() {
		if (itemKey == null) {
			// Carries the condition "CellType==206", written against the key of the cellType
			// descriptor.
			itemKey = new PropertyDescriptor("cell", "common", "itemKey", StringTable.getString("Grid", "PropCellItemKey"), 2, "CellType==206", true, false);
		}
		return itemKey;
	}
	
	private static PropertyDescriptor defaultFormulaValue = null;
	public static PropertyDescriptor defaultFormulaValue() {
		// Created on first call like the others; its caption comes from the string table.
		if (defaultFormulaValue == null) {
			defaultFormulaValue = new PropertyDescriptor("cell", "common", "DefaultFormulaValue", 
					StringTable.getString("Grid", "PropDefaultFormulaValue"), 2, "", true, false);
		}
		return defaultFormulaValue;
	}
	
	private static PropertyDescriptor cellTableKey = null;
	public static PropertyDescriptor cellTableKey() {
		// Shares the condition "CellType!=209" with cellColumnKey; 209 is also the initial cell
		// type in InDesignGridCell.
		if (cellTableKey == null) {
			cellTableKey = new PropertyDescriptor("cell", "common", "CellTableKey", 
					StringTable.getString("Grid", "CellTableKey"), 2, "CellType!=209", false, false);
		}
		return cellTableKey;
	}
	
	private static PropertyDescriptor cellColumnKey = null;
	public static PropertyDescriptor cellColumnKey() {
		// Built the same way as cellTableKey, with the same condition string and flags.
		if (cellColumnKey == null) {
			cellColumnKey = new PropertyDescriptor("cell", "common", "CellColumnKey", 
					StringTable.getString("Grid", "CellColumnKey"), 2, "CellType!=209", false, false);
		}
		return cellColumnKey;
	}
	
	/**
	 * From here on some fields are public; reading such a field directly before its getter has run
	 * gives null.
	 */
	public static PropertyDescriptor operatorKey = null;
	public static PropertyDescriptor operatorKey() {
		// Its caption is a fixed literal, not a string-table lookup.
		if (operatorKey == null) {
			operatorKey = new PropertyDescriptor("cell", "common", "Operator", "操作员", 2, 
					"", false, false);
		}
		return operatorKey;
	}
	
	public static PropertyDescriptor rowExpand = null;
	/**
	 * Row descriptors use the group "row" instead of "cell".
	 */
	public static PropertyDescriptor rowExpand() {
		if (rowExpand == null) {
			rowExpand = new PropertyDescriptor("row", "common", "RowExpand", "行扩展", 2, 
					"", false, false);
		}
		return rowExpand;
	}
	
	public static PropertyDescriptor rowType = null;
	public static PropertyDescriptor rowType() {
		if (rowType == null) {
			rowType = new PropertyDescriptor("row", "common", "RowType", "行类型", 2, 
					"", false, false);
		}
		return rowType;
	}
	
	public static PropertyDescriptor rowIndex = null;
	/**
	 * Like the other row descriptors, built with an empty condition and both flags false.
	 */
	public static PropertyDescriptor rowIndex() {
		if (rowIndex == null) {
			rowIndex = new PropertyDescriptor("row", "common", "RowIndex", "行序号", 2, 
					"", false, false);
		}
		return rowIndex;
	}
	
	private static PropertyDescriptor headerColumnKey = null;
	/**
	 * Column descriptors use the group "column"; the field is private, so access goes only through
	 * this getter.
	 */
	public static PropertyDescriptor headerColumnKey() {
		if (headerColumnKey == null) {
			headerColumnKey = new PropertyDescriptor("column", "common", "HeaderColumnKey", "标志", 2, 
					"", false, false);
		}
		return headerColumnKey;
	}
	
	private static PropertyDescriptor metricDefine = null;
	/**
	 * Built lazily with a fixed literal caption, like the other column descriptors.
	 */
	public static PropertyDescriptor metricDefine() {
		if (metricDefine == null) {
			metricDefine = new PropertyDescriptor("column", "common", "MetricDefine", "指标定义", 2, 
					"", false, false);
		}
		return metricDefine;
	}
	
	private static PropertyDescriptor linkPosition = null;
	/**
	 * Its key string starts in lower case, unlike most keys here.
	 */
	public static PropertyDescriptor linkPosition() {
		if (linkPosition == null) {
			linkPosition = new PropertyDescriptor("column", "common", "linkPosition", "关联位置", 2, 
					"", false, false);
		}
		return linkPosition;
	}
	
	private static PropertyDescriptor linkField = null;
	public static PropertyDescriptor linkField() {
		if (linkField == null) {
			linkField = new PropertyDescriptor("column", "common", "linkField", "关联字段", 2, 
					"", false, false);
		}
		return linkField;
	}
	
	private static PropertyDescriptor headerColumnCaption = null;
	public static PropertyDescriptor headerColumnCaption() {
		if (headerColumnCaption == null) {
			headerColumnCaption = new PropertyDescriptor("column", "common", "HeaderColumnCaption", "列标题", 2, 
					"", false, false);
		}
		return headerColumnCaption;
	}
	
	public static PropertyDescriptor columnExpand = null;
	/**
	 * Last of the column descriptors; the public field stays null until this getter runs once.
	 */
	public static PropertyDescriptor columnExpand() {
		if (columnExpand == null) {
			columnExpand = new PropertyDescriptor("column", "common", "ColumnExpand", "列扩展", 2, 
					"", false, false);
		}
		return columnExpand;
	}
	
}
