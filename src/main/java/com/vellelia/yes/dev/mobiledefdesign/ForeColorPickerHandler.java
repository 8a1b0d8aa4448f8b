/*
 * Sends the foreground color picker's value, as returned by getValueEx, to the design aspect under
 * the picker's id each time the picker fires an action event.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * 监听前景色选择器的事件
 *
 */
final class ForeColorPickerHandler implements EventHandler<ActionEvent> {

	private MobileDefDesignAspect aspect;

	ForeColorPickerHandler(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@SuppressWarnings("static-access")
	@Override
	public void handle(ActionEvent event) {
		aspect.valueChanged(aspect.nbForeColorPicker.getId(), aspect.nbForeColorPicker.getValueEx());
	}

}
