/*
 * Resizes one row while the mouse is dragged from its edge, changing its height by the vertical
 * mouse movement since the press. On release it hands control back to the normal state.
 */
package com.vellelia.yes.design.template.excel.grid.rowheader;

import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridRow;
import com.vellelia.yes.design.template.excel.grid.state.IInDesignGridState;

import javafx.scene.input.MouseEvent;

public class rhResizeState implements IInDesignGridState {

	private InDesignGridRowHeader rowHeader = null;
	
	public rhResizeState(InDesignGridRowHeader rowHeader) {
		super();
		this.rowHeader = rowHeader;
	}
	
	private int adjustIndex = -1;
	private int action = -1;
	
	private int oldHeight = -1;
	private int oldMouseY = -1;
	
	@Override
	public void mousePressed(MouseEvent event, Object context) {
		rhResizeContext rowResizeContext = (rhResizeContext)context;

		this.action = rowResizeContext.getAction();
		if(this.action == InDesignGridRowHeader.Resize_Before) {
			// A row's top edge belongs to the row above, so that row is the one resized. The
			// normal state never sends Resize_Before for row 0.
			this.adjustIndex = rowResizeContext.getIndex() - 1;
		} else {
			this.adjustIndex = rowResizeContext.getIndex();
		}
		// The starting height and mouse y are captured once at the press. Each drag measures from
		// these values, not from the previous drag.
		this.oldMouseY = (int)event.getY();
		
		InDesignGrid grid = this.rowHeader.getGrid();
		InDesignGridModel model = grid.getModel();
		InDesignGridRow row = model.getRowAt(this.adjustIndex);
		this.oldHeight = row.getHeight();
		
	}

	@Override
	public void mouseReleased(MouseEvent event, Object context) {
		// Forwards the release so the normal state hides the highlight and clears its drag
		// indexes. No drop is reported, because an edge press never sets pressedIndex.
		this.rowHeader.setCurrentState(this.rowHeader.getNormalState()).mouseReleased(event, context);
	}

	@Override
	public void mouseDragged(MouseEvent event, Object context) {
		int y = (int)event.getY();
		// Example: pressed at y 100 on a row of height 20. Dragging to y 85 gives a delta of -15
		// and a height of 5. Dragging to y 70 gives -10, which is clamped to 0.
		int delta = y - this.oldMouseY;
		int newHeight = this.oldHeight + delta;
		if(newHeight < 0) {
			newHeight = 0;
		}
		
		InDesignGrid grid = this.rowHeader.getGrid();
		InDesignGridModel model = grid.getModel();
		
		model.setRowHeight(this.adjustIndex, newHeight);
		grid.fireRowHeightChanged(this.adjustIndex);
	}
}
