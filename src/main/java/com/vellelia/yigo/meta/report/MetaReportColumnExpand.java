/*
 * Describes a column expansion as a script object tagged "ColumnExpand", adding an expand type, a
 * source type and a column key to what MetaBaseScript holds.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;

public class MetaReportColumnExpand extends MetaBaseScript {
	/**
	 * Both type numbers start at -1 until set; the column key starts empty.
	 */
	private int expandType = -1;
	private int sourceType = -1;
	private String columnKey = "";

	public static final String TAG_NAME = "ColumnExpand";

	public MetaReportColumnExpand(){
		// The tag name is passed to MetaBaseScript at construction rather than returned from an
		// override here.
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

	@Override
	public AbstractMetaObject clone() {
		// The cast holds only if MetaBaseScript.clone yields an instance of this class;
		// newInstance below returns one.
		MetaReportColumnExpand newColumnExpand = (MetaReportColumnExpand) super.clone();
		
		newColumnExpand.setExpandType(expandType);
		newColumnExpand.setSourceType(sourceType);
		newColumnExpand.setColumnKey(columnKey);

		return newColumnExpand;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportColumnExpand();
	}
}
