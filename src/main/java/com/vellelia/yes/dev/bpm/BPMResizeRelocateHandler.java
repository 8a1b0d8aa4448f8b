/*
 * Handles a resize or move action for one diagram node by building a ResizeOrRelocateCmd from the
 * process in aspect.nodeUI, the node and its index, then running it through DoCmd with the
 * aspect's editor and the aspect.
 */
package com.vellelia.yes.dev.bpm;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.dev.bpm.cmd.ResizeOrRelocateCmd;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class BPMResizeRelocateHandler implements EventHandler<ActionEvent> {
	private DesignBaseNode node;
	private int index;
	private BPMAspect aspect;

	BPMResizeRelocateHandler(BPMAspect _aspect, DesignBaseNode node, int index) {
		aspect = _aspect;
		this.node = node;
		this.index = index;
	}

	@Override
	public final void handle(ActionEvent event) {
		ResizeOrRelocateCmd cmd = new ResizeOrRelocateCmd(aspect.nodeUI.getProcess(), node, index);
		DoCmd.doCmd(aspect.editor, aspect, cmd);
	}
}
