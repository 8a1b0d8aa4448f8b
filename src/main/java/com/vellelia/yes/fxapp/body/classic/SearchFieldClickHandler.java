/*
 * Opens the search box's result menu below the text field when the field is clicked.
 */
package com.vellelia.yes.fxapp.body.classic;

import javafx.event.EventHandler;
import javafx.geometry.Side;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;

final class SearchFieldClickHandler implements EventHandler<MouseEvent> {
	private TextField field;
	private ClassicSearchBox box;
	
	SearchFieldClickHandler(ClassicSearchBox box, TextField field) {
		this.box = box;
		this.field = field;
	}
	
	@Override
	public final void handle(MouseEvent event) {
		// This check keeps a click on the field from showing the menu again while it is already
		// open.
		if (!this.box.searchMenu.isShowing()) {
			this.box.searchMenu.show(this.field, Side.BOTTOM, 0d, 0d);
		}
	}
}
