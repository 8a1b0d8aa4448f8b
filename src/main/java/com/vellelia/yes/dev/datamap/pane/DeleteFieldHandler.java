/*
 * Deletes one field on an action event by running a DeleteDataMapFieldCmd for the canvas through
 * DoCmd with the canvas's design aspect and its editor.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.dev.datamap.cmd.DeleteDataMapFieldCmd;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class DeleteFieldHandler implements EventHandler<ActionEvent> {

	private DataMapDesignCanvas canvas = null;
	private DataMapBaseField field = null;

	DeleteFieldHandler(DataMapBaseField field, DataMapDesignCanvas canvas) {
		this.field = field;
		this.canvas = canvas;
	}

	@Override
	public final void handle(ActionEvent event) {
		// The field and canvas are fixed at construction, so each handler instance serves a single
		// field.
		DeleteDataMapFieldCmd cmd = new DeleteDataMapFieldCmd(this.canvas, this.field);
		DoCmd.doCmd(this.canvas.getDesignAspect().getEditor(), this.canvas.getDesignAspect(), cmd);
	}
}
