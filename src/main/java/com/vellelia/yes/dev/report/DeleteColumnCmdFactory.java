/*
 * Turns a column position from the body pane into a GridDeleteColumnCmd; index and offset are
 * passed through unchanged, with no checks here.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.cmd.GridDeleteColumnCmd;

final class DeleteColumnCmdFactory implements SelectionCmdFactory {

	private DeleteColumnActionHandler handler;

	DeleteColumnCmdFactory(DeleteColumnActionHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public final ICmd createCmd(ReportBodyPane bodyPane, int index, int offset) {
		return new GridDeleteColumnCmd(bodyPane, index, offset);
	}
}
