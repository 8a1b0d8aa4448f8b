/*
 * When the combo's selected item changes while the aspect's enableEvent flag is set, passes the
 * item's value as text to the aspect, together with an ErrorCorrectionLevelCmdFactory.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.fxext.ComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class ComboSelectionListener2 implements ChangeListener<ComboItem> {

	private ReportBodyAspect aspect;

	ComboSelectionListener2(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}
	
	@Override
	public final void changed(ObservableValue value, ComboItem s, ComboItem newValue) {
		if (this.aspect.enableEvent) {
			ComboItem select = newValue;
			// A cleared selection (null item) issues no command.
			if (select != null) {
				final String ecl = select.getValue().toString();
				this.aspect.doSelectionCmd(new ErrorCorrectionLevelCmdFactory(this), ecl);
			}
			
		}
	}
}
