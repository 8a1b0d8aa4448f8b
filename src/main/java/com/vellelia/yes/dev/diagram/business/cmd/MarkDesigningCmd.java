/*
 * Sets each selected element's status to Designing, and on undo gives each element back the status
 * it had before.
 */
package com.vellelia.yes.dev.diagram.business.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.graph.GraphBoard;
import com.vellelia.yes.dev.graph.base.model.ElementModel;
import com.vellelia.yes.dev.graph.base.type.EElementStatus;

import java.util.ArrayList;
import java.util.List;

public class MarkDesigningCmd implements ICmd {
    private GraphBoard board = null;
    List<ElementModel> elements = new ArrayList<ElementModel>();
	/**
	 * Previous statuses, stored in the same order as elements, so undoCmd's counter i pairs each
	 * element with its own old status; e.g. elements [A, B] with old statuses [Finished,
	 * Designing] restore A to Finished and B to Designing.
	 */
	List<EElementStatus> lstStatus = new ArrayList<EElementStatus>();
	public MarkDesigningCmd(GraphBoard board){
		this.board = board;
	}
	
    @Override
    public boolean doCmd() {
        this.elements.addAll(this.board.getModel().getSelection().getSelectedElements());
        for (ElementModel element : this.elements) {
			lstStatus.add(element.getStatus());
			element.setStatus(EElementStatus.Designing);
        }
        return true;
    }

    @Override
    public void undoCmd() {
    	int i = 0;
        for (ElementModel element : this.elements) {
			element.setStatus(this.lstStatus.get(i));
			i = i + 1;
        }
    }
}
