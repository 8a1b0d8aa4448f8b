/*
 * Holds the font settings of a report element (name, point size, bold, italic and an integer
 * underline style) and offers one shared default font. A new ReportFont starts with the same
 * values as that default, and clone() yields an independent copy.
 */
package com.vellelia.yes.report.template;

public class ReportFont {
	private String name = "宋体";
	private int size = 11;
	private boolean bold = false;
	private boolean italic = false;
	private int underlineStyle = -1;

	/**
	 * One instance shared by every caller of getDefaultReportFont; it is returned without copying,
	 * so setter calls on it change the default for everyone.
	 */
	private static ReportFont defaultReportFont;

	static {
		// Sets the same values as the field initializers, so the default equals a freshly
		// constructed ReportFont.
		defaultReportFont = new ReportFont();
		defaultReportFont.setName("宋体");
		defaultReportFont.setSize(11);
		defaultReportFont.setItalic(false);
		defaultReportFont.setBold(false);
		defaultReportFont.setUnderlineStyle(-1);
	}

	public ReportFont() {

	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getSize() {
		return this.size;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isBold() {
		return this.bold;
	}

	public int getUnderlineStyle() {
		return underlineStyle;
	}

	public void setUnderlineStyle(int underlineStyle) {
		this.underlineStyle = underlineStyle;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public boolean isItalic() {
		return this.italic;
	}

	public static ReportFont getDefaultReportFont() {
		return defaultReportFont;
	}

	/**
	 * Copies all five fields; a new field not copied here keeps its initializer value in clones.
	 */
	public ReportFont clone() {
		ReportFont reportFont = new ReportFont();
		reportFont.setName(name);
		reportFont.setSize(size);
		reportFont.setBold(bold);
		reportFont.setItalic(italic);
		reportFont.setUnderlineStyle(underlineStyle);
		return reportFont;
	}
}
