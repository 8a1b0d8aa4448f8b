/*
 * Builds the row-deletion grid command for DeleteRowHandler, which hands this factory to the body
 * aspect's doRowSelectionCmd; the aspect then supplies the canvas and start indices.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.cmd.GridDeleteRowCmd;

final class DeleteRowCmdFactory implements BodyCmdFactory
{
	@SuppressWarnings("unused")
	private DeleteRowHandler handler;
	
	DeleteRowCmdFactory(DeleteRowHandler handler)
	{
		this.handler = handler;
	}
	
	@Override
	public final ICmd createCmd(ReportBodyPane canvas, int startRowIndex, int startColumnIndex)
	{
		// Only the canvas and start cell go into the command, and the stored handler plays no part
		// in it.
		return new GridDeleteRowCmd(canvas, startRowIndex, startColumnIndex);
	}
}
