/*
 * Handles clicks on the loop-shack check box: the aspect's related inputs are enabled when it is
 * checked and disabled when cleared. The box's id and text are then reported through valueChanged.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class LoopShackActionHandler implements EventHandler<ActionEvent> {
	
	private MobileDefDesignAspect aspect;

	LoopShackActionHandler(MobileDefDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		if (this.aspect.loopShackCb.isSelected()) {
			this.aspect.setLoopShackDisable(false);
		} else {
			this.aspect.setLoopShackDisable(true);
		}
		this.aspect.valueChanged(this.aspect.loopShackCb.getId(), this.aspect.loopShackCb.getText());
	}

}
