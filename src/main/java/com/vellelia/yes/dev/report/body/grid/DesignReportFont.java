/*
 * Describes a report font by name, size, bold, italic and underline style. An empty name and a
 * size of -1 mean no override: DesignReportText then keeps the drawing font's family and size, but
 * it always applies bold and italic.
 */
package com.vellelia.yes.dev.report.body.grid;

public class DesignReportFont {
	private String name = "";
	private int size = -1;
	private boolean bold = false;
	private boolean italic = false;
	/**
	 * Starts at -1, like size.
	 */
	private int underlineStyle = -1;

	public DesignReportFont() {

	}

	public DesignReportFont(String name, int size, boolean bold, boolean italic, int underlineStyle) {
		this.name = name;
		this.size = size;
		this.bold = bold;
		this.italic = italic;
		this.underlineStyle = underlineStyle;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getUnderlineStyle() {
		return underlineStyle;
	}

	public void setUnderlineStyle(int underlineStyle) {
		this.underlineStyle = underlineStyle;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getSize() {
		return size;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isBold() {
		return bold;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public boolean isItalic() {
		return italic;
	}

	/**
	 * Copies all five fields into a new font, so the copy can be edited independently of this one.
	 */
	public DesignReportFont clone() {
		DesignReportFont rf = new DesignReportFont();
		rf.setName(this.name);
		rf.setSize(this.size);
		rf.setBold(this.bold);
		rf.setItalic(this.italic);
		rf.setUnderlineStyle(this.underlineStyle);
		return rf;
	}

}
