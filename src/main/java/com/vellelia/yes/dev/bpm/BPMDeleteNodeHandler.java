/*
 * Handles the delete-node action by building a DeleteNodeCmd for the process from aspect.nodeUI
 * and running it through DoCmd with the aspect's editor and the aspect.
 */
package com.vellelia.yes.dev.bpm;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.dev.bpm.cmd.DeleteNodeCmd;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class BPMDeleteNodeHandler implements EventHandler<ActionEvent> {
	private BPMAspect aspect;

	BPMDeleteNodeHandler(BPMAspect _aspect) {
		aspect = _aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		DeleteNodeCmd cmd = new DeleteNodeCmd(aspect.nodeUI.getProcess());
		DoCmd.doCmd(aspect.editor, aspect, cmd);
	}
}
