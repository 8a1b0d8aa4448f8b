/*
 * Copies a font's name, size, bold and italic flags from metadata and joins them into the font
 * segment of ExcelDisplay's style key.
 */
package com.vellelia.yes.excel.template;

import com.vellelia.yigo.meta.exceltemplate.MetaExcelFont;

/**
 * Runtime copy of a template cell's font.
 */
public class ExcelFont {

	private final String name;

	private final int size;

	private final boolean bold;

	private final boolean italic;

	public ExcelFont(MetaExcelFont font) {
		this.name = font.getName();
		this.size = font.getSize();
		this.bold = font.isBold();
		this.italic = font.isItalic();
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return size;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public String createStyleKey() {
		// A font named Serif, size 10, bold but not italic gives Serif#10#true#false; a null name
		// becomes the text null.
		return name + "#" + size + "#" + bold + "#" + italic;
	}
}
