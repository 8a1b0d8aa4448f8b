/*
 * Runs an AddRelationObjectCmd through DoCmd, with the canvas aspect and its editor, to place a
 * relation object at the coordinates given at construction.
 */
package com.vellelia.yes.dev.relation.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.dev.relation.cmd.AddRelationObjectCmd;
import com.vellelia.yes.dev.relation.pane.util.NewRelationObjectDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class AddRelationObjectHandler implements EventHandler<ActionEvent> {
	private RelationPathDesignCanvas canvas;
	private NewRelationObjectDialog dialog;
	private double x;
	private double y;

	AddRelationObjectHandler(RelationPathDesignCanvas canvas, NewRelationObjectDialog dialog, double x, double y) {
		this.canvas = canvas;
		this.dialog = dialog;
		this.x = x;
		this.y = y;
	}

	@Override
	public final void handle(ActionEvent event) {
		// The object key is read from the dialog when the action fires, not when the handler is
		// built, so it reflects the dialog's state at that moment.
		AddRelationObjectCmd addCmd = new AddRelationObjectCmd(this.canvas, this.dialog.getObjectKey(), this.x, this.y);
		DoCmd.doCmd(this.canvas.aspect.getEditor(), this.canvas.aspect, addCmd);
	}

}
