/*
 * Embed object carrying a text item: its key, caption, a source type code with per-source
 * settings, colours and an optional display. It reports type code 0, alongside codes 1 and 2 of
 * the sibling subclasses. Unlike those siblings, it holds state of its own. Every string starts
 * empty, and sourceType starts at -1, which matches none of the source codes noted on the fields
 * below.
 */
package com.vellelia.yes.report.template;

public class ReportEmbedText extends ReportEmbedObject {
	private String key = "";
	private String caption = "";
	
	private int sourceType = -1;
	private String tableKey = ""; //当sourceType=1时
	private String fieldKey = ""; //当sourceType=1时
	private String formula = ""; //当sourceType=2时
	private String impl = ""; //当sourceType=3时
	private String backColor = "";
	private String foreColor = "";
	/**
	 * Stays null until setDisplay is called, so readers must handle a text item with no display
	 * settings.
	 */
	private ReportDisplay display = null;
	
	@Override
	public int getType() {
		return 0;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	public String getKey() {
		return this.key;
	}
	
	public void setCaption(String caption) {
		this.caption = caption;
	}
	public String getCaption() {
		return this.caption;
	}
	
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}
	public int getSourceType() {
		return this.sourceType;
	}
	
	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}
	public String getTableKey() {
		return this.tableKey;
	}
	
	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}
	public String getFieldKey() {
		return this.fieldKey;
	}
	
	public void setFormula(String formula) {
		this.formula = formula;
	}
	public String getFormula() {
		return this.formula;
	}
	
	public void setImpl(String impl) {
		this.impl = impl;
	}
	public String getImpl() {
		return this.impl;
	}
	
	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}
	public String getBackColor() {
		return this.backColor;
	}
	
	public void setForeColor(String foreColor) {
		this.foreColor = foreColor;
	}
	public String getForeColor() {
		return this.foreColor;
	}
	
	public void setDisplay(ReportDisplay display) {
		this.display = display;
	}
	public ReportDisplay getDisplay() {
		return this.display;
	}
}
