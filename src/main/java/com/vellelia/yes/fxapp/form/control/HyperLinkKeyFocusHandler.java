/*
 * Key handler for a hyperlink that moves focus to the next control on ENTER or TAB and consumes
 * that key; every other key passes through untouched.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class HyperLinkKeyFocusHandler implements EventHandler<KeyEvent>{

	private HyperLink link;
	
	HyperLinkKeyFocusHandler(HyperLink link){
		this.link = link;
	}
	
	@Override
	public final void handle(KeyEvent event) {
		switch(event.getCode()) {
		case ENTER:
		case TAB :
			this.link.getFocusPolicy().requestNextFocus();
			event.consume();
			break;
		default:
			break;
		}
	}
}
