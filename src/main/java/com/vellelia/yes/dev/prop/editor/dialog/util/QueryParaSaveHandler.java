/*
 * Calls the query parameter dialog's save on every action event it receives.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class QueryParaSaveHandler implements EventHandler<ActionEvent> {
	
	private QueryParaCollectionDialog dialog;

	QueryParaSaveHandler(QueryParaCollectionDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void handle(ActionEvent event) {
		dialog.save();
	}

}
