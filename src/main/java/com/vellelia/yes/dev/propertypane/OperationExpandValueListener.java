package com.vellelia.yes.dev.propertypane;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Whether the operation is expanded is reported when another item is chosen; a cleared choice is not.
 */
final class OperationExpandValueListener implements ChangeListener<ComboItem> {
	private OperationPropertyPane pane;
	private ExComboBox control;

	OperationExpandValueListener(OperationPropertyPane pane, ExComboBox control) {
		this.pane = pane;
		this.control = control;
	}

	@Override
	public void changed(ObservableValue<? extends ComboItem> observable, ComboItem oldValue, ComboItem newValue) {
		// A cleared selection (null) is not reported. The value sent comes from getValueEx on the
		// control, not from the item passed in.
		if (newValue != null && this.pane.callback != null) {
			this.pane.callback.callBack("Expand", this.control.getValueEx());
		}
	}
}
