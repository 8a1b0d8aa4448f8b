/*
 * Runs a wrapped event handler on Enter, and moves focus to the next control on both Enter and
 * Tab.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class SearchBoxEnterKeyHandler implements EventHandler<KeyEvent> {
	private EventHandler handler;
	private SearchBox box;
	
	SearchBoxEnterKeyHandler(SearchBox box, EventHandler handler){
		this.box = box;
		this.handler = handler;
	}


	@Override
	public final void handle(KeyEvent event) {
		KeyEvent keyEvent = event;
		switch (keyEvent.getCode()) {
		case ENTER:
			// The wrapped handler gets a null event. There is no break, so the Tab case also runs
			// and Enter moves focus as well.
			this.handler.handle(null);
			keyEvent.consume();
		case TAB:
			this.box.getFocusPolicy().requestNextFocus();
			keyEvent.consume();
		default:
			break;
		}
	}

}
