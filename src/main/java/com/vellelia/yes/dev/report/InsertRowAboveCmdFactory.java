/*
 * Builds the row-insertion grid command for InsertRowAboveHandler from the canvas and start cell,
 * passing true as its last argument; InsertRowBelowCmdFactory builds the same command with false.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.cmd.GridInsertRowCmd;

final class InsertRowAboveCmdFactory implements BodyCmdFactory
{
	@SuppressWarnings("unused")
	private InsertRowAboveHandler handler;
	
	InsertRowAboveCmdFactory(InsertRowAboveHandler owner)
	{
		this.handler = owner;
	}
	
	@Override
	public final ICmd createCmd(ReportBodyPane canvas, int startRowIndex, int startColumnIndex)
	{
		return new GridInsertRowCmd(canvas, startRowIndex, startColumnIndex, true);
	}
}
