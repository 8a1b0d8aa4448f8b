/*
 * Tracks a drag gesture in the mouse state machine, entered from the normal state on a plain
 * press. It remembers the pressed cell. On each drag it selects the rectangle spanning that cell
 * and the cell under the pointer, widened to whole merged blocks. On release it returns the
 * delegate to the normal state and passes the release to an open dictionary editor.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.flow;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.model.CellID;
import com.vellelia.yes.fxapp.form.extgrid.model.CellSpan;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCell;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.form.extgrid.skin.IGridState;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.IInplaceEditor;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceDictEditor;

import javafx.scene.input.MouseEvent;

public class GridFlowSelectState implements IGridState {
	
	private GridFlowDelegate delegate = null;
	
	/**
	 * The drag anchor, set by mousePressed; mouseDragged dereferences it, so a drag reaches this
	 * state only after a press has set it.
	 */
	private CellID hitTestCellID = null;
	
	public GridFlowSelectState(GridFlowDelegate delegate){
		this.delegate = delegate;
	}
	
	@Override
	public void mousePressed(MouseEvent e, Object arg) {
		
		CellID cell = (CellID)arg;
		
		this.hitTestCellID = cell;
	}

	@Override
	public void mouseReleased(MouseEvent e, Object arg) {
		// Switching back first means further drags without a new press go to the normal state and
		// are ignored.
		delegate.setCurrentState(delegate.getNormalState());
		
		ExtGrid grid = delegate.getFlow().getGrid();
		if(grid.isEditing()){
			IInplaceEditor editor = grid.getEditingCellView().getEditor();
			if(editor instanceof InplaceDictEditor){
				// Normal and frozen scroll offsets are summed per axis before the editor sees the
				// release.
				int xPos = grid.getXScrollPos()+grid.getXFroScrollPos();
				int yPos = grid.getYScrollPos()+grid.getYFroScrollPos();
				((InplaceDictEditor) editor).mouseReleased(e, xPos, yPos);
			}
		}
	}

	@Override
	public void mouseDragged(MouseEvent e, Object arg) {
		
		int x = (int)e.getX();
		int y = (int)e.getY();
		
		GridContentFlow flow = delegate.getFlow();
		GridModel model = flow.getGrid().getModel();
		
		CellID cell = flow.hitTest(x, y);
		
		// Dragging outside every cell leaves the selection as it was.
		if(cell == null){
			return;
		}
		
		GridCell gc = (GridCell)model.getCell(hitTestCellID.getRowIndex(), hitTestCellID.getColumnIndex());
		
		int left = hitTestCellID.getColumnIndex();
		int right = hitTestCellID.getColumnIndex();
		int top = hitTestCellID.getRowIndex();
		int bottom = hitTestCellID.getRowIndex();
		
		// A merged anchor covers its whole block; for example, anchor row 3, column 2 with column
		// flag 2 and row flag 3 spans columns 2–3 and rows 3–5.
		if(gc.isMerged()){
			right = left + gc.getColumnFlag() - 1;
			bottom = top + gc.getRowFlag() - 1;
		}
		
		// Takes the union with the pointer cell: dragging from that block to row 1, column 5 gives
		// columns 2–5 and rows 1–5.
		left = Math.min(cell.getColumnIndex(), left);
		right = Math.max(cell.getColumnIndex(), right);
		top = Math.min(cell.getRowIndex(), top);
		bottom = Math.max(cell.getRowIndex(), bottom);
		
		CellSpan span = new CellSpan(left, top, right, bottom);
		// The span passes through the model's merge adjustment before selecting, and its top-left
		// corner is the final pair.
		span = model.adjustSpan4Merge(span);
		
		flow.select(span.left, span.top, span.right, span.bottom, span.left, span.top);
	}
	
}
