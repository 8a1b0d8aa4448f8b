/*
 * Active state while a row's height is dragged. mousePressed must come first: it reads the row
 * index and action from the RowResizeContext, then records that row's height and the pointer y.
 * Each drag recomputes the height from those starting values, writes it to the model and tells the
 * flow which row changed. A release switches the flow back to the normal state and forwards the
 * event there.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.row.state;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.form.extgrid.model.GridRow;
import com.vellelia.yes.fxapp.form.extgrid.skin.IGridState;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.row.RowHeaderFlow;

import javafx.scene.input.MouseEvent;

public class RowHeaderResizeState implements IGridState {

	private RowHeaderFlow flow = null;

	public RowHeaderResizeState(RowHeaderFlow flow) {
		this.flow = flow;
	}

	/**
	 * Row being resized, fixed at press time and reused by every drag until release.
	 */
	private int adjustIndex = -1;

	private int action = -1;

	/**
	 * Height and pointer y captured at the press; each drag measures from these, not from the
	 * previous drag.
	 */
	private int oldHeight = -1;

	private int oldMouseY = -1;

	@Override
	public void mousePressed(MouseEvent event, Object context) {
		RowResizeContext rowResizeContext = (RowResizeContext) context;

		this.action = rowResizeContext.getAction();

		// action 1 resizes the row above the hit row, otherwise the hit row itself
		if (this.action == 1) {
			// At the first row there is no row above, so index 0 is kept.
			this.adjustIndex = (rowResizeContext.getIndex() > 0 ? rowResizeContext.getIndex() - 1 : 0);
		} else {
			this.adjustIndex = rowResizeContext.getIndex();
		}

		this.oldMouseY = (int) event.getY();

		ExtGrid grid = this.flow.getGrid();
		GridModel model = grid.getModel();
		GridRow row = model.getRow(this.adjustIndex);
		this.oldHeight = row.getHeight();

	}

	@Override
	public void mouseReleased(MouseEvent event, Object context) {
		this.flow.setCurrentState(this.flow.getNormalState()).mouseReleased(event, context);
	}

	@Override
	public void mouseDragged(MouseEvent event, Object context) {
		int y = (int) event.getY();
		// Example: starting height 30, press at y=100, drag to y=112 gives a delta of 12 and a new
		// height of 42.
		int delta = y - this.oldMouseY;
		int newHeight = this.oldHeight + delta;

		// Only negative results are replaced, with 4: from 20 with a delta of -25, -5 becomes 4,
		// while heights 0 to 3 pass through unchanged.
		if (newHeight < 0) {
			newHeight = 4;
		}
		
		ExtGrid grid = this.flow.getGrid();
		GridModel model = grid.getModel();
		model.setRowHeight(this.adjustIndex, newHeight);
		this.flow.doRowHeightChanged(this.adjustIndex);
	}
}
