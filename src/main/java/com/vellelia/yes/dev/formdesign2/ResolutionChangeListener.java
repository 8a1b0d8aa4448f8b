/*
 * Applies the device chosen in a combo box to the design form. The device's pixel width and height
 * become the resolution, the dpi is set to 72.0, and a layout pass is requested.
 */
package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yes.design.basis.fxext.ComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class ResolutionChangeListener implements ChangeListener<ComboItem> {

	private FormUIAspect2		aspect;

	ResolutionChangeListener(FormUIAspect2 aAspect) {
		this.aspect = aAspect;
	}

	@Override
	public final void changed(ObservableValue observable, ComboItem oldValue, ComboItem newValue) {
		// The combo item's value must be a DeviceInfo, or this cast throws.
		DeviceInfo deviceInfo = (DeviceInfo) newValue.getValue();
		double width = deviceInfo.getPixWidth();
		double height = deviceInfo.getPixHeight();

		aspect.mainForm.setResolution(width, height);

		aspect.mainForm.getDeviceInfo().setDpi(72.0);
		aspect.mainForm.requestLayout();
	}
}
