/*
 * Handles range selection by dragging. A press stores the cell passed in as context as the anchor,
 * each drag selects the rectangle between that anchor and the cell under the pointer, and release
 * switches back to the normal state and forwards the release to it.
 */
package com.vellelia.yes.fxwd.engrid.gc;

import com.vellelia.yes.fxwd.engrid.CellID;
import com.vellelia.yes.fxwd.engrid.CellSpan;
import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.IListViewState;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;

import javafx.scene.input.MouseEvent;

public class gcSelectState implements IListViewState {
	private gcContentDelegate delegate = null;

	public gcSelectState(gcContentDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Anchor cell saved on press; drags read it, so a press must come before any drag.
	 */
	private CellID hitTestCellID = null;

	@Override
	public void mousePressed(MouseEvent event, Object context) {
		delegate.getGrid();
		hitTestCellID = (CellID) context;

	}

	@Override
	public void mouseDragged(MouseEvent event, Object context) {
		// Drags with the secondary button held leave the selection unchanged.
		if (event.isSecondaryButtonDown()) {
			return;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		EnGrid grid = delegate.getGrid();
		EnGridContent content = grid.getContent();
		EnGridModel model = grid.getModel();

		model.getCell(hitTestCellID.getRowIndex(), hitTestCellID.getColumnIndex());
		
		int oldLeft = hitTestCellID.getColumnIndex();
		int oldRight = oldLeft;
		int oldTop = hitTestCellID.getRowIndex();
		int oldBottom = oldTop;
		
		grid.getColumnHeader();
		grid.getRowHeader();
		
		CellID cellID = content.hitTest(x, y);
		// When the pointer is over no cell, the previous selection stays.
		if (cellID == null) {
			return;
		}
		//取出最新的鼠标悬停的位置，作为选中区域的新边界
		int newLeft = cellID.getColumnIndex();
		int newRight = cellID.getColumnIndex();
		int newTop = cellID.getRowIndex();
		int newBottom = cellID.getRowIndex();
		System.out.println("new : left="+newLeft+",top="+newTop+",right="+newRight+",bottom="+newBottom);
		
		if (cellID != null) {
				// Example: an anchor at column 2, row 5 and the pointer at column 4, row 1 give
				// left 2, right 4, top 1, bottom 5, so dragging up or left still yields an ordered
				// rectangle.
				int left = Math.min(newLeft,oldLeft);
				int right = Math.max(newRight,oldRight);
				int top = Math.min(newTop,oldTop);
				int bottom = Math.max(newBottom,oldBottom);
				CellSpan span = new CellSpan(left, top, right, bottom);
				left   = span.left;
				top    = span.top;
				right  = span.right;
				bottom = span.bottom;
				
				// The first two arguments are the rectangle's top-left corner, not the anchor
				// cell.
				content.select(left, top, left, top, right, bottom, true);
		}
	}

	@Override
	public void mouseReleased(MouseEvent event, Object context) {
		delegate.getGrid();

		// 恢复到普通状态下
		delegate.setCurrentState(delegate.getNormalState()).mouseReleased(event, context);
	}

}
