/*
 * Handles header mouse input outside a resize. A press with action 0 selects that whole column and
 * remembers it, while a press with action 1 or 2 hands off to the resize state. Drags then
 * highlight the column under the pointer, and release reports the pressed and target columns to
 * fireColumnDragDrop.
 */
package com.vellelia.yes.design.template.base.grid.columnheader.state;

import com.vellelia.yes.design.template.base.common.IMouseState;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.columnheader.BaseGridColumnHeader;
import com.vellelia.yes.design.template.base.grid.columnheader.chResizeContext;
import com.vellelia.yes.design.template.base.grid.model.base.BaseGridSelectionModel;

import javafx.scene.input.MouseEvent;

public class chNormalState implements IMouseState {
	private chHeaderStateDelegate delegate = null;
	private int pressedIndex = -1;
	private int targetIndex = -1;

	public chNormalState(chHeaderStateDelegate stateDelegate) {
		delegate = stateDelegate;
	}

	@Override
	public void mousePressed(MouseEvent event, Object context) {
		BaseGrid iGrid = delegate.getGrid();
		BaseGridColumnHeader columnHeaderView = iGrid.getColumnHeader();
		int x = (int) event.getX();
		int y = (int) event.getY();
		int index = columnHeaderView.hitTest(x);
		// A result of -1 is treated as no column, and the press is ignored.
		if (index != -1) {
			int mouseAction = columnHeaderView.getMouseAction(x, y, index);
			if (mouseAction == 0) {
				pressedIndex = index;
				BaseGridSelectionModel selectionModel = iGrid.getSelectionModel();
				selectionModel.setLocation(1);
				// This selects every row of the column: with 10 rows and index 2 it is column 2,
				// rows 0 to 9.
				selectionModel.select(index, 0, index, columnHeaderView.getGrid().getModel().getRowCount() - 1);
				columnHeaderView.selectForHeader(index, index);
				columnHeaderView.getGrid().getContent().select(index, 0, index,
						columnHeaderView.getGrid().getModel().getRowCount() - 1);
			} else if (mouseAction == 2 || mouseAction == 1) {
				chResizeContext headerResizeState = new chResizeContext(index, mouseAction);
				// The resize state receives this same press with the context, so it records its
				// start width and pointer x at once.
				delegate.setCurrentState(delegate.getAnchorDragState()).mousePressed(event,
						headerResizeState);
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent event, Object context) {
		BaseGrid iGrid = delegate.getGrid();
		BaseGridColumnHeader columnHeaderView = iGrid.getColumnHeader();

		int oldIndex = pressedIndex;
		int newIndex = targetIndex;
		// Both indices are reset before firing, so fireColumnDragDrop sees -1 for a column that
		// was never pressed or never dragged over, and the next gesture starts clean.
		pressedIndex = -1;
		targetIndex = -1;
		columnHeaderView.hideHighlightArea();
		iGrid.fireColumnDragDrop(oldIndex, newIndex);
	}

	@Override
	public void mouseDragged(MouseEvent event, Object context) {
		if (pressedIndex != -1) {
			BaseGrid iGridPanel = delegate.getGrid();
			BaseGridColumnHeader hv = iGridPanel.getColumnHeader();
			int x = (int) event.getX();
			int index = hv.hitTest(x);
			targetIndex = index;
			hv.showHighlightArea(index);
		}
	}
}
