/*
 * Handles column-header mouse events when no resize or range drag is under way. A press asks the
 * header which action its position means. Action 0 selects that column, records it in pressedIndex
 * and fires a click or right-click event. Actions 1 and 2 switch to the delegate's anchor-drag
 * state and replay the press there. While pressedIndex is set, drags track and highlight the
 * header cell under the pointer in targetIndex, and the release clears both fields and fires a
 * drag-drop when they differ.
 */
package com.vellelia.yes.design.template.excel.grid.columnheader;

import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.CellID;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridSelectionModel;
import com.vellelia.yes.design.template.excel.grid.state.IInDesignGridState;

import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class chNormalState implements IInDesignGridState {
	private chHeaderDelegate delegate = null;

	public chNormalState(chHeaderDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * -1 means no column press is active; dragging tracks targets only while this holds an index.
	 */
	private int pressedIndex = -1;

	@Override
	public void mousePressed(MouseEvent e, Object context) {
		InDesignGrid grid = this.delegate.getGrid();
		InDesignGridColumnHeader columnHeader = grid.getColumnHeader();

		int x = (int) e.getX();
		int y = (int) e.getY();

		int index = columnHeader.hitTest(x, y);
		CellID cellID = grid.getContent().hit(x, y);
		int columnIndex = cellID.getColumnIndex();
		int rowIndex = cellID.getRowIndex();

		// -1 means the pointer is over no header cell, so the press does nothing.
		if (index == -1) {
			return;
		}

		int action = columnHeader.getMouseAction(x, y, index);

		// 0: select the column, 1 / 2: resize at the left / right edge
		if (action == 0) {
			this.pressedIndex = index;

			InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
			// Location 1 marks a selection made from the header; chSelectState sets 0 after a
			// cell-range drag.
			selectionModel.setLocation(1);
			selectionModel.select(index, 1, index, 1);
			// highlight the header
			columnHeader.selectForHeader(index, index);

			MouseButton button = e.getButton();

			if (button == MouseButton.SECONDARY) {
				grid.getModel().getGridListener().fireColumnRightClicked(columnIndex, x, y);
			}

			if (button == MouseButton.PRIMARY) {
				grid.getModel().getGridListener().fireColumnClicked();
			}
		} else if (action == 2
				|| action == 1) {
			chResizeContext resizeContext = new chResizeContext(index, action);
			// setCurrentState returns the new state, which then gets this same press with the
			// context, so it sees the grab point.
			this.delegate.setCurrentState(this.delegate.getAnchorDragState()).mousePressed(e, resizeContext);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e, Object context) {
		InDesignGrid grid = this.delegate.getGrid();
		InDesignGridColumnHeader columnHeader = grid.getColumnHeader();

		int oldPressedIndex = this.pressedIndex;
		int oldTargetIndex = this.targetIndex;

		// Both fields are cleared before the listener fires, so the next gesture starts fresh.
		this.pressedIndex = -1;
		this.targetIndex = -1;

		columnHeader.hideHighlightArea();

		// Example: press on column 2, drag to column 5, release fires fireColumnDragDrop(2, 5);
		// ending on column 2 or off every header cell (target -1) fires nothing.
		if (oldPressedIndex != -1 && oldTargetIndex != -1 && oldPressedIndex != oldTargetIndex) {
			IInDesignGridListener l = grid.getModel().getGridListener();
			l.fireColumnDragDrop(oldPressedIndex, oldTargetIndex);
		}
	}

	private int targetIndex = -1;

	@Override
	public void mouseDragged(MouseEvent e, Object context) {
		if (this.pressedIndex != -1) {
			InDesignGrid grid = this.delegate.getGrid();
			InDesignGridColumnHeader columnHeader = grid.getColumnHeader();

			int x = (int) e.getX();
			int y = (int) e.getY();

			int index = columnHeader.hitTest(x, y);
			this.targetIndex = index;

			columnHeader.showHighlightArea(index);
		}
	}
}
