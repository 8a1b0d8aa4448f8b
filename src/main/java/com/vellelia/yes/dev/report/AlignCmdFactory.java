package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;

/**
 * Makes the command a tool bar or menu action runs on the selected block of report cells.
 */
interface AlignCmdFactory {

	/**
	 * @param value the value the action sets (a color, a size, a flag ...), or null
	 * @param section the selected section
	 */
	ICmd createCmd(Object value, DesignReportCanvas canvas, int section, int left, int top, int right, int bottom);
}
