/*
 * Handles mouse presses while the report grid is idle: it hit-tests the press point, updates focus
 * and the selected range in the grid's selection model, and redraws. For a primary press it
 * records the grid's mouse action and the hit cell on the shared delegate. It then switches the
 * delegate to the select, column-resize or row-resize state and forwards the same event, so that
 * state starts from this press. Release and drag do nothing here; each of the other states hands
 * control back to this one on release.
 */
package com.vellelia.yes.dev.report.body.grid.state;

import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.IReportState;
import com.vellelia.yes.dev.report.body.grid.DesignReportCellID;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportGridSelectionModel;
import com.vellelia.yes.dev.report.body.grid.ReportReportGridDelegate;
import com.vellelia.yigo.meta.report.MetaReportGridCell;

import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class GridNormalState implements IReportState{
	private ReportReportGridDelegate delegate = null;
	private DesignReportCanvas canvas = null;
	private DesignReportGrid grid = null;
	
	/**
	 * Canvas and grid are read from the delegate once here, so the delegate must already hold them
	 * when this state is built.
	 */
	public GridNormalState(ReportReportGridDelegate delegate) {
		this.delegate = delegate;
		this.canvas = delegate.getCanvas();
		this.grid = delegate.getGrid();
	}

	@Override
	public void mousePressed(MouseEvent e, Object args) {
		// Only primary and secondary buttons act; any other button leaves selection and state
		// untouched.
		if (e.getButton() != MouseButton.SECONDARY && e.getButton() != MouseButton.PRIMARY){
			return;
		}
		canvas.endEdit();
		
		int x = (int)e.getX();
		int y = (int)e.getY();
		
		DesignReportCellID pressedCellID = grid.hitTest(x, y);
		DesignReportGridSelectionModel selectionModel = grid.getSelectionModel();
		
		if (pressedCellID != null){
			if (e.getButton() == MouseButton.PRIMARY){
				int sIndex = pressedCellID.getSectionIndex();
				int cIndex = pressedCellID.getColumnIndex();
				int rIndex = pressedCellID.getRowIndex();
				// Focus takes (section, row, column), while setSelectedRange below takes (section,
				// left column, top row, right column, bottom row).
				selectionModel.setFocusCell(sIndex, rIndex, cIndex);
				
				MetaReportGridCell meta = grid.getSection(sIndex).getRow(rIndex).getCell(cIndex).getMetaObject();
				int rowSpan = meta.getMergedRowSpan();
				int columnSpan = meta.getMergedColumnSpan();
				
				int focusRow = rIndex;
				int focusCol = cIndex;
				// When both merged spans are positive, the range widens to cover the merge: a
				// press at row 2, column 1 with row span 2 and column span 3 selects columns 1 to
				// 3 and rows 2 to 3.
				if (rowSpan > 0 && columnSpan > 0){
					focusCol += columnSpan - 1;
					focusRow += rowSpan - 1;
				}
				
				selectionModel.setSelectedRange(sIndex, cIndex, rIndex, focusCol, focusRow);
				canvas.draw();
			}else{
				//右键点击未被选中的单元格时，改为只选中该单元格
				if (!selectionModel.isSelected(pressedCellID.getSectionIndex(), pressedCellID.getRowIndex(), pressedCellID.getColumnIndex())){
					int sIndex = pressedCellID.getSectionIndex();
					int cIndex = pressedCellID.getColumnIndex();
					int rIndex = pressedCellID.getRowIndex();
					selectionModel.setFocusCell(sIndex, rIndex, cIndex);
					selectionModel.setSelectedRange(sIndex, cIndex, rIndex, cIndex, rIndex);
					canvas.draw();
				}
			}
		}else{
			// A press that hits no cell clears focus and selection with -1 in every slot, and
			// redraws only if the model was not already cleared.
			if (!selectionModel.equals(-1, -1, -1, -1, -1)){
				selectionModel.setFocusCell(-1, -1, -1);
				selectionModel.setSelectedRange(-1, -1, -1, -1, -1);
				canvas.draw();
			}
		}
		
		// Secondary presses stop after the selection update, so they never change state.
		if (e.getButton() != MouseButton.PRIMARY){
			return ;
		}
		
		// Action stays 0 when no cell was hit, which still routes to the select state; the action
		// and cell are stored on the delegate so the next state can read them in its own
		// mousePressed.
		int action = 0;
		if (pressedCellID != null){
			action = grid.getMouseAction(x, y, pressedCellID);
		}
		delegate.setAction(action);
		delegate.setHitTestCellID(pressedCellID);
		
		// The state returned by setCurrentState gets the same event so it can capture the press
		// position; any other action code leaves this state current.
		switch (action) {
		case 0:
			delegate.setCurrentState(delegate.getSelectState()).mousePressed(e, null);
			break;
			
		case 1:
		case 2:
			delegate.setCurrentState(delegate.getResizeColumnState()).mousePressed(e, null);
			break;
			
		case 3:
		case 4:
			delegate.setCurrentState(delegate.getResizeRowState()).mousePressed(e, null);
			break;

		default:
			break;
		}
	}

	@Override
	public void mouseReleased(MouseEvent e, Object args) {
		
	}

	@Override
	public void mouseDragged(MouseEvent e, Object args) {
		
	}

}
