/*
 * Describes how a template column expands, as a script-bearing metadata object under the tag
 * ColumnExpand, adding an expansion type, a source type, a column key and an item key. clone lets
 * the base class copy its own state and then copies these four values onto that copy.
 */
package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;

public class MetaExcelColumnExpand extends MetaBaseScript{

	/**
	 * Both types start at -1, the value the parse methods in this package return for unrecognised
	 * text, so an unset type reads the same as an unparsable one.
	 */
	private int expandType = -1;

	private int sourceType = -1;
	private String columnKey = "";
	private String itemKey = "";

	public static final String TAG_NAME = "ColumnExpand";

	public MetaExcelColumnExpand(){
		super(TAG_NAME);
	}

	public void setExpandType(int expandType) {
		this.expandType = expandType;
	}

	public int getExpandType() {
		return expandType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	public String getColumnKey() {
		return columnKey;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaExcelColumnExpand newColumnExpand = (MetaExcelColumnExpand) super.clone();
		newColumnExpand.setExpandType(this.expandType);
		newColumnExpand.setSourceType(this.sourceType);
		newColumnExpand.setColumnKey(this.columnKey);
		newColumnExpand.setItemKey(this.itemKey);
		return newColumnExpand;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExcelColumnExpand();
	}

}
