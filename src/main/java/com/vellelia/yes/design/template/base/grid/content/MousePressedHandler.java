/*
 * Handles a press on the grid content by taking keyboard focus, letting the delegate's current
 * mouse state process the press, and then opening an editor on a primary-button double-click.
 */
package com.vellelia.yes.design.template.base.grid.content;

import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.BaseGridSelectionModel;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MousePressedHandler implements EventHandler<MouseEvent> {

	private BaseGrid grid;
	private BaseGridContent content;

	MousePressedHandler(BaseGridContent content, BaseGrid grid) {
		this.content = content;
		this.grid = grid;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.content.requestFocus();

		BaseGridSelectionModel selectionModel;
		(selectionModel = this.grid.getSelectionModel()).setLocation(0);
		// Focus is read before the delegate handles the press, so the edit target is the cell that
		// was focused when this press began.
		int focusRow = selectionModel.getFocusRow();
		int focusColumn = selectionModel.getFocusColumn();

		this.content.delegate.mousePressed(event, null);

		// 双击进入编辑
		if ((event.isPrimaryButtonDown())
				&& (event.getClickCount() == 2)) {
			// Editing starts only when the selection is valid and that cell is not already being
			// edited.
			if (selectionModel.isValid() && !(this.content.isEditingCell(focusRow, focusColumn))) {
				this.content.editAt(focusRow, focusColumn);
			}
		}
	}
}
