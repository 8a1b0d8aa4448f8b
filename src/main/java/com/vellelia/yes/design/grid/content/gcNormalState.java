/*
 * Handles a mouse press while no drag is under way. It either hands off to the anchor-drag state,
 * starts editing an already focused cell, or selects the clicked cell and moves to the select
 * state. A selection spreads over a whole merged block and is pushed to the selection model, the
 * content and both headers so they agree. Release and drag do nothing in this state.
 */
package com.vellelia.yes.design.grid.content;

import com.vellelia.yes.design.grid.InDesignGrid;
import com.vellelia.yes.design.grid.model.CellID;
import com.vellelia.yes.design.template.excel.grid.model.CellSpan;
import com.vellelia.yes.design.grid.model.InDesignGridCell;
import com.vellelia.yes.design.grid.model.InDesignGridModel;
import com.vellelia.yes.design.grid.model.InDesignGridSelectionModel;
import com.vellelia.yes.design.grid.state.IInDesignGridState;

import javafx.scene.input.MouseEvent;

public class gcNormalState implements IInDesignGridState {

	private gcContentDelegate delegate = null;
	
	public gcNormalState(gcContentDelegate delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public void mousePressed(MouseEvent event,Object context) {
		int x = (int)event.getX();
		int y = (int)event.getY();
		
		InDesignGrid grid = this.delegate.getGrid();

		InDesignGridContent content = grid.getContent();
		InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
		
		int action = content.getMouseAction(x, y);
		if (action == 0) {
			// Action code 0 from the content is handled by the anchor-drag state, which receives
			// this same press with no context.
			delegate.setCurrentState(delegate.getAnchorDragState()).mousePressed(event,null);
			return;
		} else {
			CellID cellID = content.hitTest(x, y);
			if (cellID == null) {
				return ;
			}
			
			int columnIndex = cellID.getColumnIndex();
			int rowIndex = cellID.getRowIndex();
			
			grid.fireSelectionChanged();

			if (grid.isEditingCell(rowIndex, columnIndex)) {
				// 若已经在编辑该单元格，什么也不做
			} else {
				// 当前已经在编辑状态，则提交
				if (grid.isEditing()) {
					grid.editAt(-1, -1);	// 结束编辑
				}

				if (selectionModel.isFocused(rowIndex, columnIndex)) {
					// 准备编辑
					grid.editAt(rowIndex,columnIndex);
				} else {
					// 选择一个单元格	
					int left   = columnIndex;
					int right  = columnIndex;
					int top    = rowIndex;
					int bottom = rowIndex;

					InDesignGridModel model = grid.getModel();
					
					InDesignGridCell cell = model.getCell(cellID.getRowIndex(), cellID.getColumnIndex());
					// For a merged head, the flags give the block, e.g. a head at row 2, column 3
					// with column flag 2 and row flag 3 gives right 4 and bottom 4.
					// adjustCellSpan4Merge then adjusts the span in place and its fields are read
					// back.
					if (cell.isMerged() && cell.isMergedHead()) {		// merged! and mergedHead
						right  += cell.getColumnFlag() - 1;
						bottom += cell.getRowFlag() - 1;
					}
					CellSpan span = new CellSpan(left,top,right,bottom);
					model.adjustCellSpan4Merge(span);
					left   = span.left;
					top    = span.top;
					right  = span.right;
					bottom = span.bottom;
					
					selectionModel.select(left, top, right, bottom);
					selectionModel.setLocation(0);	// 单元格内

					// 选择表格
					content.select(left, top, right, bottom);
					// 设置行列标
					grid.getColumnHeader().selectForContent(left, right);
					grid.getRowHeader().select(top, bottom);
						
					// The clicked cell is passed as context so the select state can anchor a
					// following drag on it.
					delegate.setCurrentState(delegate.getSelectState()).mousePressed(event,cellID);
				}
			}			
		}
	}

	@Override
	public void mouseReleased(MouseEvent event,Object context) {
	}

	@Override
	public void mouseDragged(MouseEvent event,Object context) {
	}
}
