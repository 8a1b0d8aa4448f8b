/*
 * Vetoes a window close by consuming the close-request event whenever the suite root's closable()
 * returns false; otherwise the window closes as normal.
 */
package com.vellelia.yes.dev;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.stage.WindowEvent;

final class CloseRequestHandler implements EventHandler<WindowEvent>  {

	private DevSuite suite;
	
	CloseRequestHandler(DevSuite suite) {
		this.suite = suite;
	}
	
	@Override
	public final void handle(WindowEvent event) {
		WindowEvent windowEvent = event;
		if (!suite.root.closable()) {
			windowEvent.consume();
		} 
	}

}
