/*
 * AWT color built from an output color's red, green and blue components, with full opacity.
 */
package com.vellelia.yes.report.print.transform;

import com.vellelia.yes.report.output.OutputColor;

import java.awt.Color;

public class PrinterColor extends Color {

	private static final long serialVersionUID = 1L;

	public PrinterColor(OutputColor color) {
		super(color.r, color.g, color.b);
	}
}
