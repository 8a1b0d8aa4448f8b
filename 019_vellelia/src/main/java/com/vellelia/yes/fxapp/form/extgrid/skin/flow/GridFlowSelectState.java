/*
 * Entered after a plain press. It keeps the pressed cell as an anchor, and each drag selects the
 * rectangle from that anchor to the cell under the pointer. The model's merge adjustment is
 * applied to that rectangle, and focus sits on its top-left corner. A release always returns to
 * the normal state. If a dictionary editor is open, the release goes to it with the summed scroll
 * offsets.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.flow;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.model.CellID;
import com.vellelia.yes.fxapp.form.extgrid.model.CellSpan;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCell;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.form.extgrid.skin.IGridState;
import com.vellelia.yes.fxapp.form.extgrid.skin.cell.GridCellView;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.IInplaceEditor;
import com.vellelia.yes.fxapp.form.extgrid.skin.editor.InplaceDictEditor;

import javafx.scene.input.MouseEvent;

public class GridFlowSelectState implements IGridState {
	private GridFlowDelegate delegate = null;
	
	public GridFlowSelectState(GridFlowDelegate delegate){
		this.delegate = delegate;
	}
	
	
	
	/**
	 * Set by mousePressed and read by every drag, so a drag needs a press in this state before it.
	 */
	private CellID hitTestCellID = null;
	
	
	@Override
	public void mousePressed(MouseEvent event, Object context) {
		this.hitTestCellID = (CellID)context;
	}

	@Override
	public void mouseReleased(MouseEvent event, Object context) {
		// Switched first, so later drags are ignored until a press enters this state again.
		this.delegate.setCurrentState(this.delegate.getNormalState());
		GridContentFlow flow = this.delegate.getFlow();
		ExtGrid grid = flow.getGrid();

		if(grid.isEditing() == true){
			GridCellView cellView = grid.getEditingCellView();
			IInplaceEditor editor = cellView.getEditor();
			if(editor instanceof InplaceDictEditor){
				// Each offset adds the main scroll position to the frozen-area scroll position.
				int scrollX = grid.getXScrollPos() + grid.getXFroScrollPos();
				int scrollY = grid.getYScrollPos() + grid.getYFroScrollPos();
				((InplaceDictEditor)editor).mouseReleased(event, scrollX, scrollY);
			}
		}
	}
	

	@Override
	public void mouseDragged(MouseEvent event, Object context) {
		int x = (int)event.getX();
		int y = (int)event.getY();
		
		GridContentFlow flow = this.delegate.getFlow();
		ExtGrid grid = flow.getGrid();
		GridModel model = grid.getModel();
		
		CellID cellID = flow.hitTest(x, y);
		
		// A drag outside every cell leaves the current selection unchanged.
		if(cellID == null){return ;}
		
		GridCell oldCell = (GridCell)model.getCell(hitTestCellID.getRowIndex(), hitTestCellID.getColumnIndex());
		
		int oldLeft = hitTestCellID.getColumnIndex();
		int oldRight = oldLeft;
		int oldTop = hitTestCellID.getRowIndex();
		int oldBottom = oldTop;
		
		
		// For a merged anchor, the flags hold counts, so one is subtracted: a flag of 3 moves that
		// bound 2 cells past the anchor.
		if(oldCell.isMerged()){
			oldRight = oldLeft + (oldCell.getRowFlag() - 1);
			// 因为列索引存的是列数，所以需要-1
			oldBottom = oldTop + (oldCell.getColumnFlag() - 1);
		}
		
		// Example: anchor at row 2, column 1, pointer at row 5, column 0, gives left 0, right 1,
		// top 2, bottom 5.
		int left = Math.min(cellID.getColumnIndex(),oldLeft);
		int right = Math.max(cellID.getColumnIndex(),oldRight);
		int top = Math.min(cellID.getRowIndex(), oldTop);
		int bottom = Math.max(cellID.getRowIndex(), oldBottom);
		
		CellSpan span = new CellSpan(left, top, right, bottom);
		// The adjusted span from the model replaces the rectangle before it is selected.
		span = model.adjustSpan4Merge(span);
		
		left = span.left;
		top = span.top;
		right = span.right;
		bottom = span.bottom;
		
		// 焦点位置固定为选区的左上角
		flow.select(left, top, right, bottom, left,top);
	}
	
	
	
}
