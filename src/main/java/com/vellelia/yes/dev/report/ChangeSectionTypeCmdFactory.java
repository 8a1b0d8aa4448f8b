/*
 * Builds a GridChangeSectionTypeCmd for a whole section, using the section type shown in the
 * aspect's combo.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.cmd.GridChangeSectionTypeCmd;

final class ChangeSectionTypeCmdFactory implements AlignCmdFactory {

	private ReportBodyAspect aspect;
	
	ChangeSectionTypeCmdFactory(ReportBodyAspect aspect) {
		super();
		this.aspect = aspect;
	}

	@Override
	public final ICmd createCmd(Object source, DesignReportCanvas reportCanvas, int section, int left, int top,
			int right, int bottom) {
		// Read at command time; only section is passed on, so the rectangle bounds and source have
		// no effect.
		Integer sectionType = (Integer) this.aspect.sectionTypeCombo.getValueEx();
		return new GridChangeSectionTypeCmd(reportCanvas, section, sectionType );
	}

}
