/*
 * Extends a cell selection while the mouse drags. The press supplies the anchor CellID as context.
 * Each drag hit-tests the content under the pointer and combines the anchor's extent, including
 * any merge, with the hit cell. It then widens the result with adjustCellSpan4Merge and pushes the
 * rectangle to the selection model, the column header, the row header and the content. Release
 * returns to the normal state.
 */
package com.vellelia.yes.design.grid.columnheader;

import com.vellelia.yes.design.grid.InDesignGrid;
import com.vellelia.yes.design.grid.content.InDesignGridContent;
import com.vellelia.yes.design.grid.model.CellID;
import com.vellelia.yes.design.template.excel.grid.model.CellSpan;
import com.vellelia.yes.design.grid.model.InDesignGridCell;
import com.vellelia.yes.design.grid.model.InDesignGridModel;
import com.vellelia.yes.design.grid.rowheader.InDesignGridRowHeader;
import com.vellelia.yes.design.grid.state.IInDesignGridState;

import javafx.scene.input.MouseEvent;

public class chSelectState implements IInDesignGridState {
	private chHeaderDelegate delegate = null;
	public chSelectState(chHeaderDelegate delegate){
		this.delegate = delegate;
	}
	
	private CellID hitTestCellID = null;
	
	@Override
	public void mousePressed(MouseEvent event, Object context) {
		this.delegate.getGrid();
		// The context must be a CellID, because mouseDragged dereferences it on every drag.
		this.hitTestCellID = (CellID) context;
	}

	@Override
	public void mouseDragged(MouseEvent event, Object context) {
		// Secondary-button drags leave the selection unchanged.
		if (event.isSecondaryButtonDown()) {
			return;
		}
		
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		InDesignGrid grid = this.delegate.getGrid();
		InDesignGridContent content = grid.getContent();
		InDesignGridModel model = grid.getModel();
		
		InDesignGridCell oldCell = model.getCell(this.hitTestCellID.getRowIndex(), this.hitTestCellID.getColumnIndex());
		int oldLeft = this.hitTestCellID.getColumnIndex();
		int oldRight = oldLeft;
		int oldTop = this.hitTestCellID.getRowIndex();
		int oldBottom = oldTop;
		if (oldCell.isMerged()) {
			// A merged anchor covers its full block. Example: an anchor at column 2, row 3 with
			// column flag 2 and row flag 3 spans columns 2–3 and rows 3–5.
			oldRight = oldLeft + (oldCell.getColumnFlag() - 1);
			oldBottom = oldTop + (oldCell.getRowFlag() - 1);
		}
		
		System.out.println("old : left=" + oldLeft + ",top=" + oldTop + ",right=" + oldRight + ",bottom=" + oldBottom);
		
		InDesignGridColumnHeader columnHeader = grid.getColumnHeader();
		InDesignGridRowHeader rowHeader = grid.getRowHeader();
				
		CellID cellID = content.hitTest(x, y);
		// A pointer outside any cell leaves the current selection as it is.
		if (cellID == null) {
			//无效的选择
			return;
		}
		int newLeft = cellID.getColumnIndex();
		int newRight = cellID.getColumnIndex();
		int newTop = cellID.getRowIndex();
		int newBottom = cellID.getRowIndex();
		System.out.println("new : left=" + newLeft + ",top=" + newTop + ",right=" + newRight + ",bottom=" + newBottom);
		if (cellID != null) {
			//按最大区域计算
			int left = Math.min(newLeft, oldLeft);
			int right = Math.max(newRight, oldRight);
			int top = Math.min(newTop, oldTop);
			int bottom = Math.max(newBottom, oldBottom);
			System.out.println("before : left=" + left + ",top=" + top + ",right=" + right + ",bottom=" + bottom);
			CellSpan span = new CellSpan(left, top, right, bottom);
			// The span is adjusted in place, so the bounds are read back from its fields.
			model.adjustCellSpan4Merge(span);
			left = span.left;
			top = span.top;
			right = span.right;
			bottom = span.bottom;
			System.out.println("after : left=" + left + ",top=" + top + ",right=" + right + ",bottom=" + bottom);
			
			
			// The same rectangle is applied to the selection model and to all three views so that
			// they stay consistent.
			grid.getSelectionModel().select(left, top, right, bottom);
			
			columnHeader.selectForHeader(left, right);
			rowHeader.select(top, bottom);
			content.select(left, top, right, bottom);
			grid.getSelectionModel().setLocation(0);
		}
	}

	@Override
	public void mouseReleased(MouseEvent event, Object context) {
		this.delegate.setCurrentState(this.delegate.getNormalState()).mouseReleased(event, context);
	}

}
