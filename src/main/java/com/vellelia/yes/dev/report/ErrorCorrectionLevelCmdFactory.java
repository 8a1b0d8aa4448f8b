/*
 * Turns a chosen error correction level into a grid command over a cell range and sub-element
 * index, through the same createCmd contract as the other AlignCmdFactory classes.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.cmd.GridSetContentErrorCorrectionLevel;

final class ErrorCorrectionLevelCmdFactory implements AlignCmdFactory
{
	private ComboSelectionListener2 owner;
	
	ErrorCorrectionLevelCmdFactory(ComboSelectionListener2 owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final ICmd createCmd(Object alignment, DesignReportCanvas canvas, int rowStart, int columnStart, int rowEnd, int columnEnd, int subElementIndex)
	{
		// The first argument must be a String or null; any other type makes this cast throw
		// ClassCastException.
		return new GridSetContentErrorCorrectionLevel(canvas, rowStart, columnStart, rowEnd, columnEnd, subElementIndex, (String)alignment);
	}
}
