/*
 * Handles the confirm click of the multi-select dialog opened by ObjectMultiSelectHandler. It
 * reads the chosen items and wraps them in a BatchAddFieldCmd for the handler's canvas and object.
 * It runs the command through DoCmd with the editor of the canvas design aspect, then closes the
 * dialog.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.datamap.base.MultiSelectDialog;
import com.vellelia.yes.dev.datamap.cmd.BatchAddFieldCmd;

import java.util.ArrayList;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class BatchAddConfirmHandler implements EventHandler<MouseEvent> {
	private ObjectMultiSelectHandler handler;

	private MultiSelectDialog dialog;

	BatchAddConfirmHandler(ObjectMultiSelectHandler handler, MultiSelectDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	public final void handle(MouseEvent event) {
		ArrayList<BaseComboItem<String>> targetFieldKeys = this.dialog.getSelectItems();
		BatchAddFieldCmd cmd = new BatchAddFieldCmd(this.handler.canvas, this.handler.object, targetFieldKeys);
		DoCmd.doCmd(this.handler.canvas.getDesignAspect().getEditor(), this.handler.canvas.getDesignAspect(), cmd);
		// The close comes after doCmd, so if the command throws, the dialog stays open.
		this.dialog.close();
	}
}
