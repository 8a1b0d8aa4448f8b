/*
 * Sets each selected element's status to Finished, and on undo gives each element back the status
 * it had before.
 */
package com.vellelia.yes.dev.diagram.business.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.graph.GraphBoard;
import com.vellelia.yes.dev.graph.base.model.ElementModel;
import com.vellelia.yes.dev.graph.base.type.EElementStatus;

import java.util.ArrayList;
import java.util.List;

public class MarkFinishCmd implements ICmd {
    private GraphBoard board = null;
    List<ElementModel> elements = new ArrayList<ElementModel>();
	/**
	 * Parallel to elements index for index; undoCmd walks elements with counter i, so doCmd must
	 * add one status for each element in the same loop, as it does.
	 */
	List<EElementStatus> lstStatus = new ArrayList<EElementStatus>();
	public MarkFinishCmd(GraphBoard board){
		this.board = board;
	}
	
    @Override
    public boolean doCmd() {
        this.elements.addAll(this.board.getModel().getSelection().getSelectedElements());
        for (ElementModel element : this.elements) {
			lstStatus.add(element.getStatus());
			element.setStatus(EElementStatus.Finished);
        }
        return true;
    }

    @Override
    public void undoCmd() {
    	int i = 0;
        for (ElementModel element : this.elements) {
			element.setStatus(lstStatus.get(i));
			i = i + 1;
        }
    }

}
