/*
 * Reports the selected toggle's user data to the form title's listener as the device code. That
 * data must be an Integer, or the cast throws.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Toggle;

final class DeviceToggleListener implements ChangeListener<Toggle> {
	private impl_FormTitle title;

	DeviceToggleListener(impl_FormTitle title) {
		this.title = title;
	}

	@Override
	public final void changed(ObservableValue<? extends Toggle> ov, Toggle oldObject, Toggle newObject) {
		Toggle newToggle = newObject;

		// A null toggle, which comes when the selection is cleared, fires nothing.
		if (newToggle != null) {
			Integer device = (Integer) newToggle.getUserData();
			this.title.listener.fireDeviceChanged(device);
		}
	}
}
