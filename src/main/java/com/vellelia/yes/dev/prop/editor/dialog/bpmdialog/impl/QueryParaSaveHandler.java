/*
 * Runs save on the given impl_QueryParaCollectionDialog for every action event it receives, and
 * keeps no state of its own.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class QueryParaSaveHandler implements EventHandler<ActionEvent> {
	
	private impl_QueryParaCollectionDialog dialog; 

	QueryParaSaveHandler(impl_QueryParaCollectionDialog d) {
		this.dialog = d;
	}

	@Override
	public void handle(ActionEvent event) {
		this.dialog.save();
	}
}
