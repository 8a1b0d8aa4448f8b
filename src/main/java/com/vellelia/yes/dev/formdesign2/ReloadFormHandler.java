/*
 * Reloads the open form by switching the aspect to its metaForm's current view key and tag name.
 */
package com.vellelia.yes.dev.formdesign2;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class ReloadFormHandler implements EventHandler<ActionEvent> {

	private FormUIAspect2 aspect;
	
	ReloadFormHandler(FormUIAspect2 aspect){
			
		this.aspect = aspect;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		this.aspect.switchTo(this.aspect.metaForm.getViewKey(),this.aspect.metaForm.getTagName());
	}
}
