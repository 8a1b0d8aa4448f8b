/*
 * Deletes the current selection as an undoable command: doCmd removes each selected view from the
 * board, remembers it and clears the selection; undoCmd adds the remembered views back in removal
 * order, passing false to addNodeView.
 */
package com.vellelia.yes.dev.flatcanvas.draw.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.flatcanvas.draw.view.AbstractGraphView;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;

import java.util.ArrayList;
import java.util.List;

public class DeleteCmd implements ICmd {

	private IDrawBoard paper = null;
	private List<AbstractGraphView> nodeHistory = new ArrayList<AbstractGraphView>();
	
	public DeleteCmd(IDrawBoard paper) {
		this.paper = paper;
	}

	@Override
	public boolean doCmd() {
		List<AbstractGraphView> nodes = paper.getNodeSelection().getSelectedNodes();

		for (AbstractGraphView node : nodes) {
			paper.remove(node);
			nodeHistory.add(node);
		}
		paper.getNodeSelection().clear();
		return true;
	}

	@Override
	public void undoCmd() {
		for (AbstractGraphView node : nodeHistory) {
			paper.addNodeView(node, false);
		}
	}

}
