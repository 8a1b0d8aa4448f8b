/*
 * On a mouse event, makes the search box the focus owner in its focus policy.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class SearchBoxFocusHandler implements EventHandler<MouseEvent> {
	/**
	 * Back reference to the control, set once in the constructor.
	 */
	private SearchBox searchBox;
	
	SearchBoxFocusHandler(SearchBox searchBox){
		this.searchBox = searchBox;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.searchBox.getFocusPolicy().setFocusOwner(this.searchBox);
	}

}
