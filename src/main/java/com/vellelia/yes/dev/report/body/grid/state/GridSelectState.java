/*
 * Extends the selection as the mouse is dragged from a pressed cell. The press hit-tests its own
 * cell; each drag hit-tests the current cell and, when both lie in the same section, forms the
 * rectangle between them. That rectangle is passed through the section's cell-span adjustment and
 * the adjusted bounds are written to the selection model. Release returns to the normal state.
 */
package com.vellelia.yes.dev.report.body.grid.state;

import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.IReportState;
import com.vellelia.yes.dev.report.body.grid.DesignReportCellID;
import com.vellelia.yes.dev.report.body.grid.DesignReportCellSpan;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportGridSelectionModel;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yes.dev.report.body.grid.ReportReportGridDelegate;

import javafx.scene.input.MouseEvent;

public class GridSelectState implements IReportState{
	private ReportReportGridDelegate delegate = null;
	private DesignReportCanvas canvas = null;
	private DesignReportGrid grid = null;
	
	/**
	 * Null when the press hit no cell, which makes every drag a no-op.
	 */
	private DesignReportCellID pressedCellID = null;
	
	public GridSelectState(ReportReportGridDelegate delegate) {
		this.delegate = delegate;
		this.canvas = delegate.getCanvas();
		this.grid = delegate.getGrid();
	}

	@Override
	public void mousePressed(MouseEvent e, Object args) {
		int x = (int)e.getX();
		int y = (int)e.getY();
		
		pressedCellID = grid.hitTest(x, y);
	}

	@Override
	public void mouseReleased(MouseEvent e, Object args) {
		delegate.setCurrentState(delegate.getNormalState());
	}

	@Override
	public void mouseDragged(MouseEvent e, Object args) {
		int x = (int)e.getX();
		int y = (int)e.getY();
		
		if (pressedCellID != null){
			DesignReportCellID cellID = grid.hitTest(x, y);
			DesignReportGridSelectionModel selectionModel = grid.getSelectionModel();

			// Drags outside the grid or into another section keep the last selection.
			if (cellID != null 
					&& cellID.getSectionIndex() == pressedCellID.getSectionIndex()){
				
				int left, right, top, bottom;
				
				// Ordering the two corners lets the drag run in any direction: pressing row 5,
				// column 2 and dragging to row 3, column 4 gives left 2, right 4, top 3, bottom 5.
				if (cellID.getColumnIndex() > pressedCellID.getColumnIndex()){
					right = cellID.getColumnIndex();
					left = pressedCellID.getColumnIndex();
				}else{
					right = pressedCellID.getColumnIndex();
					left = cellID.getColumnIndex();
				}
				
				if (cellID.getRowIndex() > pressedCellID.getRowIndex()){
					bottom = cellID.getRowIndex();
					top = pressedCellID.getRowIndex();
				}else{
					bottom = pressedCellID.getRowIndex();
					top = cellID.getRowIndex();
				}
				
				DesignReportSection section = grid.getSection(cellID.getSectionIndex());
				DesignReportCellSpan span = new DesignReportCellSpan(left, top, right, bottom);
				// adjustCellSpan works on the span object itself, and the bounds read back from it
				// below are what gets selected.
				section.adjustCellSpan(span);
				
				left = span.getLeft();
				top = span.getTop();
				right = span.getRight();
				bottom = span.getBottom();
				
				// Only a changed range is stored and redrawn, so moving within the same cell
				// causes no redraw.
				if (!selectionModel.equals(cellID.getSectionIndex(), left, top, right, bottom)){
					selectionModel.setSelectedRange(cellID.getSectionIndex(), left, top, right, bottom);
					
					canvas.draw();
				}
			}
		}
	}
}
