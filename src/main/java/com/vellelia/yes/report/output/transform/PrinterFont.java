/*
 * AWT font made from an OutputFont's name and the style FillContentUtil derives from it; its size
 * is the font's own or, with the second constructor, one given explicitly.
 */
package com.vellelia.yes.report.output.transform;

import com.vellelia.yes.report.fill.FillContentUtil;
import com.vellelia.yes.report.output.OutputFont;

import java.awt.Font;

public class PrinterFont extends Font {
	private static final long serialVersionUID = 1L;

	public PrinterFont(OutputFont font) {
		super(font.getName(), FillContentUtil.getFontStyle(font), font.getSize());
	}
	
	public PrinterFont(OutputFont font, int size) {
		super(font.getName(), FillContentUtil.getFontStyle(font), size);
	}
}
