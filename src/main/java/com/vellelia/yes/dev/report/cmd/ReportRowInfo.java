/*
 * Plain holder for a report row's settings, with getters and setters and no logic: height, type,
 * back color, table key, line and page break flags, group key and level, and detail count per
 * page. Every field is boxed or a String and starts as null, so each one can represent an unset
 * value separately from 0 or false.
 */
package com.vellelia.yes.dev.report.cmd;

public class ReportRowInfo {
	private Integer height = null;
	private Integer type = null;
	private String backColor = null;
	private String tableKey = null;
	private Boolean lineBreak = null;
	private Boolean pageBreak = null;
	private String groupKey = null;
	private Integer groupLevel = null;
	/**
	 * Boxed like the other numeric fields, so null here differs from a count of 0.
	 */
	private Integer dtlCountEveryPage = null;

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getHeight() {
		return height;
	}
	
	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return type;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public String getBackColor() {
		return backColor;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getTableKey() {
		return tableKey;
	}

	public void setLineBreak(Boolean lineBreak) {
		this.lineBreak = lineBreak;
	}

	/**
	 * Returns a Boolean that may be null; unboxing a null into boolean throws
	 * NullPointerException.
	 */
	public Boolean isLineBreak() {
		return lineBreak;
	}

	/**
	 * Like isLineBreak, this returns null until setPageBreak is called with a value.
	 */
	public Boolean isPageBreak() {
		return pageBreak;
	}

	public void setPageBreak(Boolean pageBreak) {
		this.pageBreak = pageBreak;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public void setGroupLevel(Integer groupLevel) {
		this.groupLevel = groupLevel;
	}

	public Integer getGroupLevel() {
		return groupLevel;
	}

	public void setDtlCountEveryPage(Integer dtlCountEveryPage) {
		this.dtlCountEveryPage = dtlCountEveryPage;
	}

	public Integer getDtlCountEveryPage() {
		return dtlCountEveryPage;
	}
}
