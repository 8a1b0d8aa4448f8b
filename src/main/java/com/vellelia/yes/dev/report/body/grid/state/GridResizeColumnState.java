/*
 * Resizes one column of a grid section by dragging. The press reads the action and hit cell left
 * on the delegate, picks the column, and stores the offset between the pointer x and the column
 * width. Each drag sets the width from that offset, then re-lays out and redraws. Release reports
 * the old and new widths to the canvas listener only if a drag happened, then hands control back
 * to the normal state.
 */
package com.vellelia.yes.dev.report.body.grid.state;

import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.IReportState;
import com.vellelia.yes.dev.report.body.grid.DesignReportCellID;
import com.vellelia.yes.dev.report.body.grid.DesignReportColumn;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.ReportReportGridDelegate;

import javafx.scene.input.MouseEvent;

public class GridResizeColumnState implements IReportState {
	private ReportReportGridDelegate delegate = null;
	private DesignReportCanvas canvas = null;
	private DesignReportGrid grid = null;
	
	private int oldX = -1;
	private int mouseXOffset = -1;
	private boolean dragged = false;
	
	private int sectionIndex = -1;
	private int columnIndex = -1;
	private int oldWidth = -1;
	private int newWidth = -1;
	
	public GridResizeColumnState(ReportReportGridDelegate delegate) {
		this.delegate = delegate;
		this.canvas = delegate.getCanvas();
		this.grid = delegate.getGrid();
	}

	@Override
	public void mousePressed(MouseEvent e, Object args) {
		oldX = (int)e.getX();
		
		int action = delegate.getAction();
		DesignReportCellID cellID = delegate.getHitTestCellID();
		sectionIndex = cellID.getSectionIndex();
		
		//动作1时调整的是前一列
		if (action == 1){
			columnIndex = cellID.getColumnIndex() - 1; 
		}else{
			columnIndex = cellID.getColumnIndex();
		}
		
		// A negative index, from action 1 on the first column, leaves offset and old width
		// unchanged, and every drag is then ignored.
		if (columnIndex >= 0){
			DesignReportColumn column = grid.getSection(sectionIndex).getColumn(columnIndex);
			// Keeping the offset rather than the start point stops the width from jumping:
			// pressing at x=250 on a 100-wide column gives offset 150, so dragging to x=270 sets
			// width 120.
			mouseXOffset = oldX - column.getWidth();
			oldWidth = column.getWidth();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e, Object args) {
		//通知监听器
		if (dragged){
			delegate.getCanvas().getListener().fireColumnResize(sectionIndex, columnIndex, oldWidth, newWidth);
		}

		delegate.setCurrentState(delegate.getNormalState());
		// Cleared after the listener call, so a later press and release without dragging sends no
		// event.
		dragged = false;
	}

	@Override
	public void mouseDragged(MouseEvent e, Object args) {
		int newX = (int)e.getX();
		
		if (columnIndex >= 0){
			dragged = true;
			
			DesignReportColumn column = grid.getSection(sectionIndex).getColumn(columnIndex);
			newWidth = newX - mouseXOffset;
			column.setWidth(newWidth);
			
			canvas.layout();
			canvas.draw();
		}
	}

}
