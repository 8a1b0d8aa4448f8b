/*
 * Passes a JavaFX action on the search box to its handler's click, together with the shared empty
 * unit context.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yigo.view.model.unit.context.UnitContext;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class SearchBoxActionHandler implements EventHandler<ActionEvent> {
	private SearchBox searchBox;

	SearchBoxActionHandler(SearchBox searchBox) {
		this.searchBox = searchBox;
	}

	@Override
	public final void handle(ActionEvent event) {
		// When there is no handler, the action is ignored.
		if (this.searchBox.handler != null) {
			this.searchBox.handler.click(this.searchBox, UnitContext.EMPTYCONTEXT);
		}
	}

}
