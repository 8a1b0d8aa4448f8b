/*
 * Maps report colors and alignment bit values onto AWT colors and JasperReports image alignment
 * enums, adding these conversions to the general IUnitTrans contract.
 */
package com.vellelia.yes.report.print.pdfexport;

import com.vellelia.yes.report.output.OutputColor;
import com.vellelia.yes.report.print.IUnitTrans;

import java.awt.Color;

import net.sf.jasperreports.engine.type.HorizontalImageAlignEnum;
import net.sf.jasperreports.engine.type.VerticalImageAlignEnum;

public interface IPDFUnitTrans extends IUnitTrans{
    Color transColor(OutputColor color);
    HorizontalImageAlignEnum transHorizontalAlignment(int alignBit);
    VerticalImageAlignEnum transVerticalAlignment(int alignBit);
}
