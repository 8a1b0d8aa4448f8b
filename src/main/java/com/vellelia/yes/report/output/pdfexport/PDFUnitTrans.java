/*
 * Implements IPDFUnitTrans: sizes and font sizes pass through unchanged, an OutputColor becomes an
 * AWT Color from its red, green and blue parts, and alignment codes are remapped to the byte
 * values used for Jasper alignment.
 */
package com.vellelia.yes.report.output.pdfexport;

import com.vellelia.yes.report.output.OutputColor;

import java.awt.Color;

public class PDFUnitTrans implements IPDFUnitTrans {
	@Override
	public int transSize(int unit) {
		return unit;
	}

	@Override
	public int transFontSize(int fontSize) {
		return fontSize;
	}

	@Override
	public Color transColor(OutputColor color) {
		int r = color.getR();
		int g = color.getG();
		int b = color.getB();
		return new Color(r, g, b);
	}

	@Override
	public byte transHorizontalAlignment(int horizontalAlignment) {
		// 转换为Jasper的水平对齐常量
		byte jasperHorizontalAlignment = -1; // 默认无对齐方式
		// Codes 0 to 3 become 1 to 4, so code 2 gives 3. Any other code keeps -1.
		switch (horizontalAlignment) {
			case 0:
				jasperHorizontalAlignment = 1;
				break;
			case 1:
				jasperHorizontalAlignment = 2;
				break;
			case 2:
				jasperHorizontalAlignment = 3;
				break;
			case 3:
				jasperHorizontalAlignment = 4;
				break;
		}
		return jasperHorizontalAlignment;
	}

	@Override
	public byte transVerticalAlignment(int verticalAlignment) {
		byte jasperVerticalAlignment = -1; // 默认无对齐方式
		// Codes 1 and 2 both map to 2, 0 maps to 1 and 3 maps to 3. Other codes return -1.
		switch (verticalAlignment) {
			case 0:
				jasperVerticalAlignment = 1;
				break;
			case 1:
			case 2:
				jasperVerticalAlignment = 2;
				break;
			case 3:
				jasperVerticalAlignment = 3;
				break;
		}
		return jasperVerticalAlignment;
	}
}
