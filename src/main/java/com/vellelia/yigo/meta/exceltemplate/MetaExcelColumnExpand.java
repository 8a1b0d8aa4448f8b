/*
 * Extends the base script object with column expand settings: an expand type, a source type, a
 * column key and an item key. The constructor passes TAG_NAME to the base. clone lets the base
 * copy its own state, then copies the four fields declared here.
 */
package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;

public class MetaExcelColumnExpand extends MetaBaseScript{
	/**
	 * -1 is not one of the ExcelTemplateColumnExpandType codes, so until the field is set,
	 * toString on it gives "".
	 */
	private Integer expandType = -1;// 列扩展标示：表头，数据
	private Integer sourceType = -1;// 来源类型：固定列、值来源于公式
	private String columnKey = "";// 表头
	
	private String itemKey = "";// 详细内容

	public final static String TAG_NAME = "ColumnExpand";
	
	public MetaExcelColumnExpand() {
		super(TAG_NAME);
	}

	public void setExpandType(Integer expandType) {
		this.expandType = expandType;
	}

	public Integer getExpandType() {
		return this.expandType;
	}

	public void setSourceType(Integer sourceType) {
		this.sourceType = sourceType;
	}

	public Integer getSourceType() {
		return this.sourceType;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	public String getColumnKey() {
		return this.columnKey;
	}
	
	public String getItemKey() {
		return this.itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast requires super.clone() to return an object of this class; the four fields
		// declared here are then set on that copy.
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
