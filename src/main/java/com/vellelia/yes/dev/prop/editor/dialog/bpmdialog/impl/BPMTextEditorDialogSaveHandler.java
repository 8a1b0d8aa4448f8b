/*
 * JavaFX action handler that forwards each ActionEvent to save() on its impl_BPMTextEditorDialog
 * and leaves the event itself unread.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class BPMTextEditorDialogSaveHandler implements EventHandler<ActionEvent> {
	private impl_BPMTextEditorDialog dialog = null;
	
	BPMTextEditorDialogSaveHandler(impl_BPMTextEditorDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		this.dialog.save();
	}
}
