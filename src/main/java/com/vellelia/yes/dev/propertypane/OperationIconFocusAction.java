/*
 * Focus listener for the icon chooser: when the chooser loses focus, its image path, rather than
 * any text, is passed to the pane's callback under "Icon".
 */
package com.vellelia.yes.dev.propertypane;

import com.vellelia.yes.dev.fxext.ImageChooser;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * The icon path is reported when the chooser loses focus.
 */
final class OperationIconFocusAction implements ChangeListener<Boolean> {
	private OperationPropertyPane pane;
	private ImageChooser control;

	OperationIconFocusAction(OperationPropertyPane pane, ImageChooser control) {
		this.pane = pane;
		this.control = control;
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// The callback is looked up on each event; with none set, the path is not sent anywhere.
		if (!newValue && this.pane.callback != null) {
			this.pane.callback.callBack("Icon", this.control.getImagePath());
		}
	}
}
