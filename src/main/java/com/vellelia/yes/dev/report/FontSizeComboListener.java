/*
 * When the size combo's selection changes while enableEvent is set, parses the item as an integer
 * and passes it to the aspect, together with a FontSizeCmdFactory.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.fxext.ComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class FontSizeComboListener implements ChangeListener<ComboItem> {

	private ReportBodyAspect aspect;

	FontSizeComboListener(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue value, ComboItem s, ComboItem newValue) {
		if (this.aspect.enableEvent) {
			ComboItem select = newValue;
			if (select != null) {
				// The item "12" becomes 12, which is boxed to the Integer that FontSizeCmdFactory
				// casts to; non-numeric text such as "12pt" throws NumberFormatException.
				final int fontSize = Integer.parseInt(select.getValue().toString());
				this.aspect.doSelectionCmd(new FontSizeCmdFactory(this), fontSize);
			}
		}
	}
}
