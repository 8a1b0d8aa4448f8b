package com.vellelia.yes.design.template.excel.grid.model;

import com.vellelia.yigo.meta.exceltemplate.MetaExcelFont;

/**
 * 字体
 */
public class InDesignGridFont {

	private String name = "";
	private int size = 0;
	private boolean bold = false;
	private boolean italic = false;
	/**
	 * Set by change() and never cleared, not even by the setters.
	 */
	private boolean change = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	/**
	 * Copies name, size, bold and italic; the change flag starts false in the copy.
	 */
	@Override
	public InDesignGridFont clone() {
		InDesignGridFont newObject = new InDesignGridFont();
		newObject.setName(name);
		newObject.setSize(size);
		newObject.setBold(bold);
		newObject.setItalic(italic);
		return newObject;
	}

	/**
	 * Compares against a newly created MetaExcelFont, like the border and display do; once true it
	 * stays true for this object.
	 */
	public boolean change() {
		// A default font is made on each call, so "changed" means differing from whatever
		// MetaExcelFont starts with.
		MetaExcelFont font = new MetaExcelFont();
		// A null name counts as changed unless the default name is null too.
		if (font.getName() == null ? name != null : !font.getName().equals(name)) {
			change = true;
		}
		if (font.getSize() != size) {
			change = true;
		}
		if (font.isBold() != bold) {
			change = true;
		}
		if (font.isItalic() != italic) {
			change = true;
		}
		return change;
	}
}
