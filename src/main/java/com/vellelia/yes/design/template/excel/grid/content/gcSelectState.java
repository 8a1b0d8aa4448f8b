/*
 * Extends the selection while the pointer is dragged after a press on a cell. The normal state
 * passes the pressed cell as context, and this state keeps it as the fixed corner. Each drag event
 * unions that cell's merge rectangle with the cell under the pointer and widens the result for
 * merges. The rectangle is then pushed to the selection model, both headers and the content. A
 * release returns control to the normal state.
 */
package com.vellelia.yes.design.template.excel.grid.content;

import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.columnheader.InDesignGridColumnHeader;
import com.vellelia.yes.design.template.excel.grid.model.CellID;
import com.vellelia.yes.design.template.excel.grid.model.CellSpan;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.rowheader.InDesignGridRowHeader;
import com.vellelia.yes.design.template.excel.grid.state.IInDesignGridState;

import javafx.scene.input.MouseEvent;

public class gcSelectState implements IInDesignGridState {

	private gcContentDelegate delegate = null;
	
	public gcSelectState(gcContentDelegate delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * Fixed corner of the drag; mouseDragged dereferences it, so a press must reach this state
	 * before any drag.
	 */
	private CellID hitTestCellID = null;

	@Override
	public void mousePressed(MouseEvent event, Object context) {
		this.delegate.getGrid();
		this.hitTestCellID = (CellID)context;
	}

	@Override
	public void mouseReleased(MouseEvent event, Object context) {
		// Switches back first and forwards the release, so the normal state receives it too.
		this.delegate.setCurrentState(this.delegate.getNormalState()).mouseReleased(event, context);
	}

	@Override
	public void mouseDragged(MouseEvent event, Object context) {
		// Dragging with the secondary button down leaves the selection as it is.
		if ( event.isSecondaryButtonDown() ) {
			return;
		}
		
		// adjust old arguments
		int x = (int) event.getX(), y = (int) event.getY();
		
		InDesignGrid grid = this.delegate.getGrid();
		InDesignGridContent content = grid.getContent();
		InDesignGridModel model = grid.getModel();
		
		InDesignGridCell oldCell = model.getCell(this.hitTestCellID.getRowIndex(), this.hitTestCellID.getColumnIndex());

		// The rectangle is rebuilt from the fixed corner on every event rather than grown from the
		// last one, so dragging back toward the origin shrinks it.
		int oldLeft = this.hitTestCellID.getColumnIndex(), oldRight = oldLeft, oldTop = this.hitTestCellID.getRowIndex(), oldBottom = oldTop;
		
		if ( oldCell.isMerged() ) {
			oldRight = oldLeft + oldCell.getMergedColumnSpan() - 1;
			oldBottom = oldTop + oldCell.getMergedRowSpan() - 1;
		}
		
		System.out.println("old : left=" + oldLeft + ",top=" + oldTop + ",right=" + oldRight + ",bottom=" + oldBottom);
		
		InDesignGridColumnHeader columnHeader = grid.getColumnHeader();
		InDesignGridRowHeader rowHeader = grid.getRowHeader();
		
		// hitTest
		CellID cellID = content.hitTest(x, y);
		// When the pointer is over no cell, the previous selection stays as it was.
		if ( cellID == null ) {
			return;
		}
		
		int newLeft = cellID.getColumnIndex(), newRight = cellID.getColumnIndex(), newTop = cellID.getRowIndex(), newBottom = cellID.getRowIndex();
		
		System.out.println("new : left=" + newLeft + ",top=" + newTop + ",right=" + newRight + ",bottom=" + newBottom);
		
		// select new cell
		if ( cellID != null ) {
			// With the origin at row 1, column 1 and the pointer at row 4, column 3, this gives
			// left 1, top 1, right 3, bottom 4. A pointer at row 0, column 0 gives left 0, top 0,
			// right 1, bottom 1.
			int left = Math.min(newLeft, oldLeft);
			int right = Math.max(newRight, oldRight);
			int top = Math.min(newTop, oldTop);
			int bottom = Math.max(newBottom, oldBottom);
			
			System.out.println("before : left=" + left + ",top=" + top + ",right=" + right + ",bottom=" + bottom);
			
			// adjust merged span
			CellSpan span = new CellSpan(left, top, right, bottom);
			model.adjustCellSpan4Merge(span);
			left = span.left;
			top = span.top;
			right = span.right;
			bottom = span.bottom;
			
			System.out.println("after : left=" + left + ",top=" + top + ",right=" + right + ",bottom=" + bottom);
			
			// select
			grid.getSelectionModel().select(left, top, right, bottom);
			columnHeader.selectForContent(left, right);
			rowHeader.select(top, bottom);
			content.select(left, top, right, bottom);
			
			grid.getSelectionModel().setLocation(0);
		}
	}
	
}
