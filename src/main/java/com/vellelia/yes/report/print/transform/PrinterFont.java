/*
 * AWT fonts built from an output font's name, with the style taken from FontUtil.
 */
package com.vellelia.yes.report.print.transform;

import com.vellelia.yes.report.output.OutputFont;
import com.vellelia.yes.report.util.FontUtil;

import java.awt.Font;

public class PrinterFont extends Font {
	private static final long serialVersionUID = 1L;

	/**
	 * Uses the output font's own size.
	 */
	public PrinterFont(OutputFont font) {
		super(font.getName(), FontUtil.getFontStyle(font), font.getSize());
	}

	/**
	 * Keeps the name and style but replaces the size with the given value.
	 */
	public PrinterFont(OutputFont font, int size) {
		super(font.getName(), FontUtil.getFontStyle(font), size);
	}
}
