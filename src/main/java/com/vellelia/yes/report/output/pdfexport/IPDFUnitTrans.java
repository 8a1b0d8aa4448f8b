package com.vellelia.yes.report.output.pdfexport;

import com.vellelia.yes.report.output.OutputColor;
import com.vellelia.yes.report.output.transform.IUnitTrans;

import java.awt.Color;

/**
 * Extends the unit translator so it also converts report colors to AWT colors and converts
 * alignment codes to byte values.
 */
public interface IPDFUnitTrans extends IUnitTrans {
	Color transColor(OutputColor color);

	byte transHorizontalAlignment(int align);

	byte transVerticalAlignment(int align);
}
