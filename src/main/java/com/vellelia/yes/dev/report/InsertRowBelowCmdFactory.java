/*
 * Builds the row-insertion grid command for InsertRowBelowHandler from the canvas and start cell,
 * passing false as its last argument; InsertRowAboveCmdFactory builds the same command with true.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.cmd.GridInsertRowCmd;

final class InsertRowBelowCmdFactory implements BodyCmdFactory
{
	@SuppressWarnings("unused")
	private InsertRowBelowHandler handler;
	
	InsertRowBelowCmdFactory(InsertRowBelowHandler handler)
	{
		this.handler = handler;
	}
	
	@Override
	public final ICmd createCmd(ReportBodyPane canvas, int startRowIndex, int startColumnIndex)
	{
		return new GridInsertRowCmd(canvas, startRowIndex, startColumnIndex, false);
	}
}
