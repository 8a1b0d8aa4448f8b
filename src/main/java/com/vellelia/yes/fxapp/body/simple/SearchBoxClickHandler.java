/*
 * Click handler for the search text field that opens the search box's result menu below the field.
 */
package com.vellelia.yes.fxapp.body.simple;

import javafx.event.EventHandler;
import javafx.geometry.Side;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;

final class SearchBoxClickHandler implements EventHandler<MouseEvent> {

	private TextField textField;

	private SimpleSearchBox searchBox;

	SearchBoxClickHandler(SimpleSearchBox searchBox, TextField textField) {
		this.searchBox = searchBox;
		this.textField = textField;
	}

	@Override
	public final void handle(MouseEvent event) {
		// The guard keeps a click from showing the menu again while it is open. The menu keeps
		// whatever items the last search left in it.
		if (!this.searchBox.searchMenu.isShowing()) {
			this.searchBox.searchMenu.show(this.textField, Side.BOTTOM, 0, 0);
		}
	}

}
