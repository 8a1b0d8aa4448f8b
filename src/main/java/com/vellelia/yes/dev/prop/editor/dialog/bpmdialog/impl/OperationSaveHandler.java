/*
 * Button action handler that forwards every click to the operation dialog's save method and
 * ignores the event itself, so the save logic stays in the dialog.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class OperationSaveHandler implements EventHandler<ActionEvent>
{
	private impl_AssistanceNodeOperationDialog saveDialog;

	OperationSaveHandler(impl_AssistanceNodeOperationDialog saveDialog)
	{
		this.saveDialog = saveDialog;
	}

	@Override
	public final void handle(ActionEvent event)
	{
		this.saveDialog.save();
	}
}
