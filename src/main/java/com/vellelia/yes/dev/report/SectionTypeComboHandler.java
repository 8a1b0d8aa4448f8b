/*
 * Relays each new value of the section-type combo, untyped, to the aspect's sectionTypeChanged.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.fxext.control.IExComboBoxHandler;

final class SectionTypeComboHandler implements IExComboBoxHandler {
	
	private ReportBodyAspect aspect;

	SectionTypeComboHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void valueChanged(Object newValue) {
		this.aspect.sectionTypeChanged(newValue);
	}
}
