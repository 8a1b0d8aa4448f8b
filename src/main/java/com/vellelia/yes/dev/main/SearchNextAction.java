/*
 * Button handler that ignores the event and calls ResourcePane.searchNext, so each click searches
 * again with the field's current text.
 */
package com.vellelia.yes.dev.main;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class SearchNextAction implements EventHandler<ActionEvent>{
	private ResourcePane resourcePane;
	
	SearchNextAction(ResourcePane resourcePane) {
		this.resourcePane = resourcePane;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.resourcePane.searchNext();
		
	}
}
