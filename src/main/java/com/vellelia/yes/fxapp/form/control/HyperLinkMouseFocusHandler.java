/*
 * Mouse handler that makes the hyperlink the focus owner in its focus policy whenever the
 * registered mouse event reaches it.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class HyperLinkMouseFocusHandler implements EventHandler<MouseEvent>{

	private HyperLink link;
	
	HyperLinkMouseFocusHandler(HyperLink link){
		this.link = link;
	}
	
	@Override
	public final void handle(MouseEvent event) {
		this.link.getFocusPolicy().setFocusOwner(this.link);
	}
}
