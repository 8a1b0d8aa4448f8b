/*
 * Builds a GridChangeRowTypeCmd for rows top through bottom of one section, using the row type
 * shown in the aspect's row-type combo.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.cmd.GridChangeRowTypeCmd;

final class ChangeRowTypeCmdFactory implements AlignCmdFactory {
	
	private ReportBodyAspect aspect;
	
	ChangeRowTypeCmdFactory(ReportBodyAspect aspect) {
		super();
		this.aspect = aspect;
	}

	@Override
	public final ICmd createCmd(Object source, DesignReportCanvas reportCanvas, int section, int left, int top,
			int right, int bottom) {
		// The combo is read when each command is made, not when the factory is built; a
		// non-Integer value fails this cast.
		Integer rowType = (Integer) this.aspect.rowTypeCombo.getValueEx();
		return new GridChangeRowTypeCmd(reportCanvas, section, top, bottom, rowType);
	}

}
