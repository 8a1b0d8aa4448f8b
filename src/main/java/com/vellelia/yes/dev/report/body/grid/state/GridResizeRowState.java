/*
 * Row counterpart of the column resize state. The press picks the row from the delegate's action
 * and hit cell and records the offset between the pointer y and the row height. Drags set the
 * height from that offset, then re-lay out and redraw. Release notifies the canvas listener with
 * the old and new heights when a drag occurred, then returns to the normal state.
 */
package com.vellelia.yes.dev.report.body.grid.state;

import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.IReportState;
import com.vellelia.yes.dev.report.body.grid.DesignReportCellID;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportRow;
import com.vellelia.yes.dev.report.body.grid.ReportReportGridDelegate;

import javafx.scene.input.MouseEvent;

public class GridResizeRowState implements IReportState{
	private ReportReportGridDelegate delegate = null;
	private DesignReportCanvas canvas = null;
	private DesignReportGrid grid = null;
	
	private int oldY = -1;
	private int sectionIndex = -1;
	private int rowIndex = -1;
	private int mouseYOffset = -1;
	private int oldHeight = -1;
	private int newHeight = -1;
	
	private boolean dragged = false;
	
	public GridResizeRowState(ReportReportGridDelegate delegate) {
		this.delegate = delegate;
		this.canvas = delegate.getCanvas();
		this.grid = delegate.getGrid();
	}

	@Override
	public void mousePressed(MouseEvent e, Object args) {
		oldY = (int)e.getY();
		
		int action = delegate.getAction();
		DesignReportCellID cellID = delegate.getHitTestCellID();
		sectionIndex = cellID.getSectionIndex();
		
		//动作3时调整的是上一行
		if (action == 3){
			rowIndex = cellID.getRowIndex() - 1; 
		}else{
			rowIndex = cellID.getRowIndex();
		}
		
		//正常情况下的拖动
		if (rowIndex >= 0){
			DesignReportRow row = grid.getSection(sectionIndex).getRow(rowIndex);
			// Pressing at y=300 over a 40-high row gives offset 260, so dragging to y=310 sets
			// height 50.
			mouseYOffset = oldY - row.getHeight();
			oldHeight = row.getHeight();
		}else{
			//处理第一行的时候
			if (sectionIndex > 0){
				// The row above the first row of a section is taken as the last row of the
				// previous section, so section and row both move back; in section 0 the index
				// stays negative and drags do nothing.
				sectionIndex -= 1;
				rowIndex = grid.getSection(sectionIndex).getRowCount() - 1;
				
				// An empty previous section yields -1 here, which also disables dragging.
				if (rowIndex >= 0){
					DesignReportRow row = grid.getSection(sectionIndex).getRow(rowIndex);
					mouseYOffset = oldY - row.getHeight();
					oldHeight = row.getHeight();
				}
			}
			
		}
	}

	@Override
	public void mouseReleased(MouseEvent e, Object args) {
		//通知监听器
		if (dragged){
			delegate.getCanvas().getListener().fireRowResize(sectionIndex, rowIndex, oldHeight, newHeight);
		}
		delegate.setCurrentState(delegate.getNormalState());
		// Cleared so that a later press and release without dragging sends no resize event.
		dragged = false;
	}

	@Override
	public void mouseDragged(MouseEvent e, Object args) {
		int newY = (int)e.getY();
		
		if (rowIndex >= 0){
			dragged = true;
			
			DesignReportRow row = grid.getSection(sectionIndex).getRow(rowIndex);
			newHeight = newY - mouseYOffset;
			row.setHeight(newHeight);
			
			canvas.layout();
			canvas.draw();
		}
	}

}
