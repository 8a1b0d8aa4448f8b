/*
 * On a combo selection change, takes the new item's value as text and passes it to the aspect,
 * together with a ContentShowTypeCmdFactory.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.fxext.ComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class ContentShowTypeListener implements ChangeListener<ComboItem> {

	private ReportBodyAspect aspect;

	ContentShowTypeListener(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue value, ComboItem s, ComboItem newValue) {
		// No command is issued while enableEvent is false, or when the new item is null.
		if (this.aspect.enableEvent) {
			ComboItem select = newValue;
			if (select != null) {
				String showType = select.getValue().toString();
				this.aspect.doSelectionCmd(new ContentShowTypeCmdFactory(this), showType);
			}

		}
	}
}
