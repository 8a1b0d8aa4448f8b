/*
 * AWT color built from an OutputColor's r, g and b components, always opaque.
 */
package com.vellelia.yes.report.output.transform;

import com.vellelia.yes.report.output.OutputColor;

import java.awt.Color;

public class PrinterColor extends Color {
	private static final long serialVersionUID = 1L;

	public PrinterColor(OutputColor color) {
		super(color.r, color.g, color.b);
	}
	
}
