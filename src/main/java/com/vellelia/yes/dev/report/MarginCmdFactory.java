/*
 * Builds a margin-setting grid command over a cell range and sub-element index for
 * ComboSelectionListener, which passes it to the body aspect's doSelectionCmd.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.cmd.GridSetContentMargin;
import com.vellelia.yigo.common.util.TypeConvertor;

final class MarginCmdFactory implements AlignCmdFactory
{
	private ComboSelectionListener selectionListener;
	
	MarginCmdFactory(ComboSelectionListener listener)
	{
		this.selectionListener = listener;
	}
	
	@Override
	public final ICmd createCmd(Object margin, DesignReportCanvas canvas, int rowStart, int columnStart, int rowEnd, int columnEnd, int subElementIndex)
	{
		// The margin arrives as the text of the combo item's value, and TypeConvertor.toInteger
		// converts it before it reaches the command.
		return new GridSetContentMargin(canvas, rowStart, columnStart, rowEnd, columnEnd, subElementIndex, TypeConvertor.toInteger(margin));
	}
}
