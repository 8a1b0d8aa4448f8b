package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.cmd.GridInsertColumnCmd;

final class InsertColumnBeforeCmdFactory implements SelectionCmdFactory
{
	@SuppressWarnings("unused")
	private InsertColumnBeforeHandler handler;
	
	InsertColumnBeforeCmdFactory(InsertColumnBeforeHandler insertColumnBefore)
	{
		this.handler = insertColumnBefore;
	}
	
	@Override
	public final ICmd createCmd(ReportBodyPane canvas, int startRowIndex, int startColumnIndex)
	{
		// true inserts the new column after the start column: this factory serves the append-column button.
		return new GridInsertColumnCmd(canvas, startRowIndex, startColumnIndex, true);
	}
}
