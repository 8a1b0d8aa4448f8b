/*
 * Holds a column-expansion setting (expand type, source type and column key) as a script-bearing
 * meta object with the tag ColumnExpand. clone starts from the superclass copy and then writes the
 * three values onto it.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;

public class MetaReportColumnExpand extends MetaBaseScript {
	/**
	 * Both type codes start at -1 and the column key starts empty until a setter replaces them.
	 */
	private Integer expandType = -1;
	private Integer sourceType = -1;
	private String columnKey = "";

	public static final String TAG_NAME = "ColumnExpand";

	public MetaReportColumnExpand() {
		super(TAG_NAME);
	}

	public void setExpandType(Integer expandType) {
		this.expandType = expandType;
	}

	public Integer getExpandType() {
		return expandType;
	}

	public void setSourceType(Integer sourceType) {
		this.sourceType = sourceType;
	}

	public Integer getSourceType() {
		return sourceType;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	public String getColumnKey() {
		return columnKey;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaReportColumnExpand newColumnExpand = (MetaReportColumnExpand) super.clone();
		// The copy and the original can share these values because Integer and String objects
		// cannot change.
		newColumnExpand.setExpandType(this.expandType);
		newColumnExpand.setSourceType(this.sourceType);
		newColumnExpand.setColumnKey(this.columnKey);
		return newColumnExpand;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportColumnExpand();
	}

}
