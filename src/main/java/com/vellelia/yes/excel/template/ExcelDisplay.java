/*
 * Copies a cell's display settings out of the metadata once, into final fields. After that the
 * exported look does not depend on the meta object. Font, border and format are copied only when
 * present. createStyleKey flattens everything into one string that decides whether two cells can
 * share a style.
 */
package com.vellelia.yes.excel.template;

import com.vellelia.yigo.meta.exceltemplate.MetaExcelDisplay;

/**
 * Runtime copy of a template cell's look: alignment, wrapping, colours, font, border, format.
 */
public class ExcelDisplay {

	private final int hAlign;

	private final int vAlign;

	private final boolean wrapText;

	private final String backColor;

	private final String foreColor;

	private final ExcelFont font;

	private final ExcelBorder border;

	private final ExcelFormat format;

	public ExcelDisplay(MetaExcelDisplay display) {
		this.hAlign = display.getHAlign();
		this.vAlign = display.getVAlign();
		this.wrapText = display.isWrapText();
		this.backColor = display.getBackColor();
		this.foreColor = display.getForeColor();
		// A missing font, border or format stays null and becomes an empty segment in the style
		// key.
		this.font = display.getFont() == null ? null : new ExcelFont(display.getFont());
		this.border = display.getBorder() == null ? null : new ExcelBorder(display.getBorder());
		this.format = display.getFormat() == null ? null : new ExcelFormat(display.getFormat());
	}

	public int getHAlign() {
		return hAlign;
	}

	public int getVAlign() {
		return vAlign;
	}

	public boolean isWrapText() {
		return wrapText;
	}

	public String getBackColor() {
		return backColor;
	}

	public String getForeColor() {
		return foreColor;
	}

	public ExcelFont getFont() {
		return font;
	}

	public ExcelBorder getBorder() {
		return border;
	}

	public ExcelFormat getFormat() {
		return format;
	}

	/** Equal for displays that make the same cell style (the style factory keeps one style a key). */
	public String createStyleKey() {
		// Parts are joined with #, and null colours turn into the text null. For example, hAlign
		// 1, vAlign 2, no wrap, no colours and no font, border or format give
		// 1#2#false#null#null###. The nested keys add their own # separators inside their
		// segments.
		return hAlign + "#" + vAlign + "#" + wrapText + "#" + backColor + "#" + foreColor
				+ "#" + (font == null ? "" : font.createStyleKey())
				+ "#" + (border == null ? "" : border.createStyleKey())
				+ "#" + (format == null ? "" : format.createStyleKey());
	}
}
