/*
 * Handles mouse presses when no drag is in progress and decides what each press starts. A press on
 * the selection anchor hands over to the anchor-drag state, and a press outside every cell selects
 * the grid component itself. A primary press on the focused cell opens its editor. Any other press
 * on a cell selects it, widened over merges, and hands over to the select state. Right-button
 * presses also open a context menu, and release and drag do nothing here.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.gc;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellSpan;
import com.vellelia.yes.dev.formdesign2.ui.form.base.GridOptContext;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.impl_DesignGrid;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridSelectionModel2;

import javafx.scene.input.MouseEvent;

public class gcNormalState implements IDesignState2 {

	private gcContentDelegate delegate = null;

	public gcNormalState(gcContentDelegate delegate) {
		this.delegate = delegate;
	}

	public void mousePressed(MouseEvent event, Object param) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		impl_DesignGrid grid = this.delegate.getGrid();
		DesignGridContent2 content = grid.getContent();
		DesignGridSelectionModel2 selection = grid.getSelectionModel();
		BaseDesignComponent2 component = grid.getComponent();
		IDesignFormListener2 listener = component.getSite().getListener();
		// Any open context menu is closed first, so each press starts without one.
		listener.hideContextMenu();

		int mouseAction = content.getMouseAction(x, y);
		// 0: the mouse is on the selection anchor
		if (mouseAction == 0) {
			// The forwarded press carries a null param, because the anchor state reads its bounds
			// from the selection model.
			this.delegate.setCurrentState(this.delegate.getAnchorDragState()).mousePressed(event, null);
			return;
		}

		CellID cellID = content.hitTest(x, y);
		if (cellID == null) {
			grid.selectComponent();
			if (event.isSecondaryButtonDown()) {
				int formType = 0;
				// Row and column are -1 because no cell was hit.
				GridOptContext gridContext = new GridOptContext(formType, -1, -1, null);
				listener.fireContextMenu(component, gridContext, event.getScreenX(), event.getScreenY());
			}

			return;
		}

		int column = cellID.getColumnIndex();
		int row = cellID.getRowIndex();
		// Returns early, so the current edit is neither ended nor restarted.
		if (grid.isEditingCell(row, column)) {
			return;
		}

		if (grid.isEditing()) {
			// editAt(-1, -1) ends the edit on another cell before anything else is selected or
			// edited.
			grid.editAt(-1, -1);
		}

		if (event.isPrimaryButtonDown() && selection.isFocused(row, column)) {
			grid.editAt(row, column);
		}
		else {
			// 检查合并区域
			int toX = column, toY = row;
			DesignGridModel2 model = grid.getModel();
			DesignGridCell2 cell = model.getCell(cellID.getRowIndex(), cellID.getColumnIndex());
			if (cell.isMerged() && cell.isMergedHead()) {
				// Example: a merge head at row 2, column 3 with columnFlag 2 and rowFlag 3 covers
				// up to column 4, row 4.
				toX = column + (cell.getColumnFlag() - 1);
				toY = row + (cell.getRowFlag() - 1);
			}

			CellSpan span = new CellSpan(column, row, toX, toY);
			// The model may widen the span, which is why its fields are read back afterwards.
			model.adjustCellSpan4Merge(span);
			content.select(span.left, span.top, span.right, span.bottom, true, true);

			// The hit CellID is passed as param, and the select state keeps it as the origin of
			// the drag.
			this.delegate.setCurrentState(this.delegate.getSelectState()).mousePressed(event, cellID);
		}

		// This runs after either branch, so a right press on a cell both selects it and opens the
		// menu with that cell's row and column.
		if (event.isSecondaryButtonDown()) {
			int formType = 0;
			GridOptContext gridContext = new GridOptContext(formType, row, column, null);
			listener.fireContextMenu(component, gridContext, event.getScreenX(), event.getScreenY());
		}
	}

	public void mouseReleased(MouseEvent event, Object param) {
	}

	public void mouseDragged(MouseEvent event, Object param) {
	}
}
