/*
 * Relays each new value of the row-type combo, untyped, to the aspect's rowTypeChanged, which
 * decides what to do with it.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.fxext.control.IExComboBoxHandler;

final class RowTypeComboHandler implements IExComboBoxHandler {

	private ReportBodyAspect aspect;

	RowTypeComboHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void valueChanged(Object newValue) {
		this.aspect.rowTypeChanged(newValue);
	}
}
