package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.ReportBodyPane;

/**
 * Makes the command an action runs on the focused row of the selected report section.
 */
interface BodyCmdFactory {

	/**
	 * Neither section nor index is checked before the command is made.
	 */
	ICmd createCmd(ReportBodyPane bodyPane, int section, int index);
}
