/*
 * Handles a press while the mouse state machine is idle. It selects either the single hit cell or,
 * with Shift held in the focus column, a vertical range. A plain press hands off to the select
 * state so a following drag can grow the selection. Release and drag do nothing here.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.flow;

import com.vellelia.yes.fxapp.form.extgrid.model.CellID;
import com.vellelia.yes.fxapp.form.extgrid.model.GridSelectionModel;
import com.vellelia.yes.fxapp.form.extgrid.skin.IGridState;

import javafx.scene.input.MouseEvent;

public class GridFlowNormalState implements IGridState {
	
	private GridFlowDelegate delegate = null;
	
	public GridFlowNormalState(GridFlowDelegate delegate){
		this.delegate = delegate;
	}
	
	@Override
	public void mousePressed(MouseEvent e, Object arg) {
		
		CellID cell = (CellID)arg;
		
		GridContentFlow flow = delegate.getFlow();
		GridSelectionModel model = flow.getGrid().getSelectionModel();
		
		final int row = cell.getRowIndex();
		final int column = cell.getColumnIndex();
		
		int fr = model.getFocusRowIndex();
		int fc = model.getFocusColumnIndex();
		// Shift-press in the focus column selects from the focus row to the pressed row; for
		// example, focus row 2 and press row 7 select rows 2–7, with the pressed cell as the final
		// pair. The state stays normal, so a drag afterwards has no effect.
		if(fc == column && e.isShiftDown()){
			flow.select(column, Math.min(row, fr), column, Math.max(row, fr), column, row);
		}else{
			// When select returns false, an editor opens on the cell, but only for a
			// primary-button press that is not synthesized from touch.
			if(!flow.select(column, row, column, row, column, row)){
				if(e.isPrimaryButtonDown() && !e.isSynthesized()){
					flow.editAt(row, column, null);
				}
			}
			
			delegate.setCurrentState(delegate.getSelectState()).mousePressed(e, cell);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e, Object arg) {
		// do nothing
	}

	@Override
	public void mouseDragged(MouseEvent e, Object arg) {
		// do nothing
	}

}
