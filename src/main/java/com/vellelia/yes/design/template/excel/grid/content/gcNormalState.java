/*
 * Handles a mouse press while no gesture is active. It finds the cell under the pointer and, for
 * the primary button, selects that cell together with any merge it belongs to. It then hands the
 * press to the anchor drag or select state, depending on the content's mouse action. Release and
 * drag do nothing here, so state changes start only from a press.
 */
package com.vellelia.yes.design.template.excel.grid.content;

import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.CellID;
import com.vellelia.yes.design.template.excel.grid.model.CellSpan;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridSelectionModel;
import com.vellelia.yes.design.template.excel.grid.state.IInDesignGridState;

import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class gcNormalState implements IInDesignGridState {

	private gcContentDelegate delegate = null;
	
	public gcNormalState(gcContentDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void mousePressed(MouseEvent event, Object context) {
		int x = (int) event.getX(), y = (int) event.getY();
		
		InDesignGrid grid = this.delegate.getGrid();
		InDesignGridContent content = grid.getContent();
		
		// A press where the hit test finds no cell is ignored.
		CellID cellID = content.hitTest(x, y);
		if ( cellID == null ) {
			return;
		}
		
		// select actual cell
		InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
		// For a non-primary button the rectangle stays the single hit cell and the selection model
		// is not changed, but the content and both headers below still highlight that cell.
		int left = cellID.getColumnIndex(), top = cellID.getRowIndex(), right = left, bottom = top;
		if ( cellID != null && event.getButton() == MouseButton.PRIMARY ) {
			// adjust merged span
			InDesignGridModel model = grid.getModel();
			InDesignGridCell cell = model.getCell(cellID.getRowIndex(), cellID.getColumnIndex());
			cell.getMetaObject();
			
			right = cellID.getColumnIndex();
			bottom = cellID.getRowIndex();
			
			// A merged head widens the rectangle to its whole merge; for a head at row 2, column 1
			// spanning 3 columns and 2 rows, right becomes 1 + 2 = 3 and bottom becomes 2 + 1 = 3.
			if ( cell.isMerged() && cell.isMergedHead() ) {
				right += (cell.getMergedColumnSpan() - 1);
				bottom += (cell.getMergedRowSpan() - 1);
			}
			
			CellSpan span = new CellSpan(left, top, right, bottom);
			// The model may change the span in place, so its fields are read back afterwards.
			model.adjustCellSpan4Merge(span);
			left = span.left;
			top = span.top;
			right = span.right;
			bottom = span.bottom;
			
			selectionModel.select(left, top, right, bottom);
		}
		
		int mouseAction = content.getMouseAction(x, y);
		// action 0 starts an anchor drag
		if ( mouseAction == 0 ) {
			this.delegate.setCurrentState(this.delegate.getAnchorDragState()).mousePressed(event, null);
		}
		else {
			selectionModel.setLocation(0);
			content.select(left, top, right, bottom);
			grid.getColumnHeader().selectForContent(left, right);
			grid.getRowHeader().select(top, bottom);
			// The hit cell is passed as context; the select state keeps it as the fixed corner of
			// a later drag.
			this.delegate.setCurrentState(this.delegate.getSelectState()).mousePressed(event, cellID);
		}
	}

	@Override
	public void mouseReleased(MouseEvent event, Object context) {
		
	}

	@Override
	public void mouseDragged(MouseEvent event, Object context) {
		
	}
	
}
