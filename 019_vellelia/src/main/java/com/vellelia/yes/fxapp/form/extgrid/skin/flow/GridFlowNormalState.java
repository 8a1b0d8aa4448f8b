/*
 * Default press behaviour for the grid content. A press selects the single pressed cell and passes
 * the press to the select state, which keeps that cell as the drag anchor. A primary-button press
 * on an already selected cell starts editing. A Shift press in the focused column selects the
 * vertical range from the focus row to the pressed row and stays in this state. Releases and drags
 * do nothing here.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.flow;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.model.CellID;
import com.vellelia.yes.fxapp.form.extgrid.model.GridSelectionModel;
import com.vellelia.yes.fxapp.form.extgrid.skin.IGridState;

import javafx.scene.input.MouseEvent;

public class GridFlowNormalState implements IGridState{
	private GridFlowDelegate delegate = null;
	
	
	public GridFlowNormalState(GridFlowDelegate delegate){
		this.delegate = delegate;
	}
	
	@Override
	public void mousePressed(MouseEvent event, Object context) {
		CellID cellID = (CellID)context;
		// 完全正常的，抛出选中状态消息，选中当前行
		GridContentFlow flow = this.delegate.getFlow();
		ExtGrid grid = flow.getGrid();
		
		GridSelectionModel selectModel = grid.getSelectionModel();
		int rowIndex = cellID.getRowIndex();
		int colIndex = cellID.getColumnIndex();
		int oldRowIndex = selectModel.getFocusRowIndex();
		int oldColIndex = selectModel.getFocusColumnIndex();
		
		// Example: focus at row 3, column 2, and a Shift press on row 7, column 2, give top 3 and
		// bottom 7, with focus moving to row 7. A Shift press in another column falls through to a
		// single-cell selection.
		if((oldColIndex == colIndex)&&(event.isShiftDown())){
			int top = Math.min(rowIndex, oldRowIndex);
			int bottom = Math.max(rowIndex, oldRowIndex);
			
			flow.select(colIndex, top, colIndex, bottom, colIndex, rowIndex);
		}else{
			// select returns false when the selection did not change, meaning the same cell was
			// pressed again; only then does a primary-button press open the editor.
			boolean changed = flow.select(colIndex, rowIndex,colIndex, rowIndex, colIndex, rowIndex);
			// 选择跟老的一样，编辑
			// 如果是鼠标左键按下才往下走
			if((changed != true)&&(event.isPrimaryButtonDown())){
				flow.editAt(rowIndex, colIndex);
			}
			
			// The select state records this cell so that a following drag can grow a rectangle
			// from it.
			this.delegate.setCurrentState(this.delegate.getSelectState()).mousePressed(event, cellID);
		}
	}

	@Override
	public void mouseReleased(MouseEvent event, Object context) {}

	@Override
	public void mouseDragged(MouseEvent event, Object context) {}
	
}
