/*
 * Builds a GridInsertColumnCmd from the column index and offset given by the body pane, always
 * passing false as the final flag.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.cmd.GridInsertColumnCmd;

final class InsertColumnCmdFactory implements SelectionCmdFactory {

	/**
	 * Set from the constructor argument; createCmd itself only needs the values it is given.
	 */
	private InsertColumnAfterHandler owner;

	InsertColumnCmdFactory(InsertColumnAfterHandler owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final ICmd createCmd(ReportBodyPane bodyPane, int index, int offset) {
		return new GridInsertColumnCmd(bodyPane, index, offset, false);
	}
}
