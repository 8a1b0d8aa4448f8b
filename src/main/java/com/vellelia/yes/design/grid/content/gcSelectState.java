/*
 * Grows a rectangular selection while the mouse is dragged after a press on a cell. The press
 * stores the clicked cell as an anchor. Each drag joins the anchor's block with the cell under the
 * pointer, adjusts the result for merged cells and applies it to the selection model, both headers
 * and the content. Release returns control to the normal state.
 */
package com.vellelia.yes.design.grid.content;

import com.vellelia.yes.design.grid.InDesignGrid;
import com.vellelia.yes.design.grid.columnheader.InDesignGridColumnHeader;
import com.vellelia.yes.design.grid.model.CellID;
import com.vellelia.yes.design.template.excel.grid.model.CellSpan;
import com.vellelia.yes.design.grid.model.InDesignGridCell;
import com.vellelia.yes.design.grid.model.InDesignGridModel;
import com.vellelia.yes.design.grid.rowheader.InDesignGridRowHeader;
import com.vellelia.yes.design.grid.state.IInDesignGridState;

import javafx.scene.input.MouseEvent;

public class gcSelectState implements IInDesignGridState {
	private gcContentDelegate	delegate = null;
	
	public gcSelectState(gcContentDelegate delegate) {
		this.delegate = delegate;
	}

	private CellID				hitTestCellID = null;
	
	@Override
	public void mousePressed(MouseEvent event,Object context) {
		this.delegate.getGrid();
		// The context must be the CellID sent by the normal state; mouseDragged reads it without a
		// null check, so a drag needs a prior press.
		this.hitTestCellID = (CellID)context;
	}

	@Override
	public void mouseDragged(MouseEvent event,Object context) {
		// Drags with the secondary button held leave the selection unchanged.
		if (event.isSecondaryButtonDown()) {
			return;
		}
		int x = (int)event.getX();
		int y = (int)event.getY();

		InDesignGrid grid = this.delegate.getGrid();
		InDesignGridContent content = grid.getContent();
		InDesignGridModel model = grid.getModel();
		
		InDesignGridCell oldCell = model.getCell(this.hitTestCellID.getRowIndex(), this.hitTestCellID.getColumnIndex());
		int oldLeft = this.hitTestCellID.getColumnIndex();
		int oldRight = oldLeft;
		int oldTop = this.hitTestCellID.getRowIndex();
		int oldBottom = oldTop;
		// A merged anchor covers its whole block, sized by its column and row flags.
		if (oldCell.isMerged()) {
			oldRight  = oldLeft + oldCell.getColumnFlag() - 1;
			oldBottom = oldTop  + oldCell.getRowFlag() - 1;
		}
		System.out.println("old : left=" + oldLeft + ",top=" + oldTop + ",right=" + oldRight + ",bottom=" + oldBottom);
		
		InDesignGridColumnHeader columnHeader = grid.getColumnHeader();
		InDesignGridRowHeader rowHeader = grid.getRowHeader();
		
		CellID cellID = content.hitTest(x, y);
		// Off the cells, the last selection stays as it is.
		if (cellID == null) {
			return ;
		}

		int newLeft = cellID.getColumnIndex();
		int newRight = cellID.getColumnIndex();
		int newTop = cellID.getRowIndex();
		int newBottom = cellID.getRowIndex();
		System.out.println("new : left=" + newLeft + ",top=" + newTop + ",right=" + newRight + ",bottom=" + newBottom);
		
		if (cellID != null) {							
			// The new rectangle is the union of both, e.g. an unmerged anchor at row 1, column 1
			// and a pointer at row 3, column 0 give left 0, right 1, top 1 and bottom 3.
			int left   = Math.min(newLeft, oldLeft);
			int right  = Math.max(newRight, oldRight);
			int top    = Math.min(newTop, oldTop);
			int bottom = Math.max(newBottom, oldBottom);
			System.out.println("before : left=" + left + ",top=" + top + ",right=" + right + ",bottom=" + bottom);

			CellSpan span = new CellSpan(left,top,right,bottom);
			model.adjustCellSpan4Merge(span);
			left   = span.left;
			top    = span.top;
			right  = span.right;
			bottom = span.bottom;
			System.out.println("after : left=" + left + ",top=" + top + ",right=" + right + ",bottom=" + bottom);
			
			grid.getSelectionModel().select(left, top, right, bottom);
			columnHeader.selectForContent(left, right);
			rowHeader.select(top, bottom);
			// 选择全部单元格
			content.select(left, top, right, bottom);
			grid.getSelectionModel().setLocation(0);
		}
	}

	@Override
	public void mouseReleased(MouseEvent event,Object context) {
		// The normal state's release does nothing, so this call only switches the state back.
		this.delegate.setCurrentState(delegate.getNormalState()).mouseReleased(event,context);
	}
}
