/*
 * On a mouse event, records the owning Dict as focus owner with the Dict's focus policy, without
 * consuming the event.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class FocusOwnerHandler implements EventHandler<MouseEvent>{

	private Dict dict;
	
	FocusOwnerHandler(Dict dict) {
		this.dict = dict;
	}
	@Override
	public final void handle(MouseEvent event) {
		this.dict.getFocusPolicy().setFocusOwner(dict);
	}
}
