/*
 * Calls the macro button formula dialog's eventHandler on every action event; the event itself is
 * not inspected.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class MacroButtonFormulaHandler implements EventHandler<ActionEvent> {
	
	private MacroButtonFormulaDialog dialog;

	MacroButtonFormulaHandler(MacroButtonFormulaDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void handle(ActionEvent event) {
		dialog.eventHandler();
	}

}
