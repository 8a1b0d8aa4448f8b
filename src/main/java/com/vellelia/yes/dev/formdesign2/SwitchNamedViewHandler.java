/*
 * Switches the aspect to the view key given when this handler was built, keeping the current
 * metaForm's tag name.
 */
package com.vellelia.yes.dev.formdesign2;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class SwitchNamedViewHandler implements EventHandler<ActionEvent> {
	
	private String viewKey;
	private FormUIAspect2 aspect;
	SwitchNamedViewHandler(FormUIAspect2 aspect,String viewKey){
		
		this.aspect = aspect;
		this.viewKey = viewKey;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		this.aspect.switchTo(this.viewKey,this.aspect.metaForm.getTagName());
	}
}
