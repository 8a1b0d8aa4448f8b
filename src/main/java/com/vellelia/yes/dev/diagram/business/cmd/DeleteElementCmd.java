/*
 * Removes every selected element from the board model, and on undo adds those same elements back.
 */
package com.vellelia.yes.dev.diagram.business.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.graph.GraphBoard;
import com.vellelia.yes.dev.graph.base.model.ElementModel;

import java.util.ArrayList;
import java.util.List;

public class DeleteElementCmd implements ICmd {
	private GraphBoard board = null;
	
	/**
	 * Filled from the selection in doCmd, so undoCmd re-adds exactly these elements even if the
	 * selection has since changed.
	 */
	List<ElementModel> delElements = new ArrayList<ElementModel>();
	public DeleteElementCmd(GraphBoard board){
		this.board = board;
	}
	
	@Override
	public boolean doCmd() {
		this.delElements.addAll(this.board.getModel().getSelection().getSelectedElements());
		for(ElementModel element : this.delElements){
			this.board.getModel().remove(element);
		}
		return true;
	}

	@Override
	public void undoCmd() {
		for(ElementModel element : this.delElements){
			this.board.getModel().add(element);
		}
	}
}
