/*
 * On each action of the onceShack checkbox, enables the related settings when it is checked and
 * disables them when not, then reports the checkbox to the design aspect.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * 根据onceShack勾选状态切换相关设置的可用状态
 *
 */
final class OnceShackCheckHandler implements EventHandler<ActionEvent> {

	private MobileDefDesignAspect aspect;
	
	OnceShackCheckHandler(MobileDefDesignAspect aspect){
		this.aspect = aspect;
	}
	
	@SuppressWarnings("static-access")
	@Override
	public void handle(ActionEvent event) {
		if (aspect.onceShackCb.isSelected()) {
			aspect.setOnceShackDisable(false);
		} else {
			aspect.setOnceShackDisable(true);
		}
		// The value sent is the checkbox's label text, not its selected state.
		aspect.valueChanged(aspect.onceShackCb.getId(), aspect.onceShackCb.getText());
	}

}
