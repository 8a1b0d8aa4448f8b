/*
 * When the selected toggle changes, reads the new toggle's user data as an Integer and passes it
 * to fireDeviceChanged; a null toggle fires nothing, and non-Integer user data throws
 * ClassCastException.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Toggle;

final class LayoutTitleToggleListener implements ChangeListener<Toggle> {

	private impl_LayoutTitle title;

	LayoutTitleToggleListener(impl_LayoutTitle title) {
		this.title = title;
	}
	
	@Override
	public final void changed(ObservableValue<? extends Toggle> observable, Toggle oldToggle, Toggle newToggle) {

		if (newToggle != null) {
			Integer i = (Integer) (newToggle.getUserData());
			title.listener.fireDeviceChanged(i);
		}
	}

}
