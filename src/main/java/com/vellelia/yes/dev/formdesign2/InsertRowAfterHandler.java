/*
 * Inserts a grid row relative to the current selection by building an InsertGridRowCmd and passing
 * it to the aspect's doCmd. The row comes from the first selected object: a selected grid's focus
 * cell or top selected row, a cell range's focus row, or a row range's top row.
 */
package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yes.dev.formdesign2.cmd.grid.InsertGridRowCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ISelectionObject;
import com.vellelia.yes.dev.formdesign2.ui.form.base.SelectionCellRange;
import com.vellelia.yes.dev.formdesign2.ui.form.base.SelectionRowRange;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRowSelectionModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridSelectionModel2;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class InsertRowAfterHandler implements EventHandler<ActionEvent> {
	private FormUIAspect2 aspect = null;

	InsertRowAfterHandler(FormUIAspect2 aspect) {
		super();
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent e) {
		ISelectionObject firstSelected = this.aspect.mainForm.getSelectionModel().getFirstSelectedComponent();
		if (firstSelected != null) {
			int type = firstSelected.getObjectType();
			switch (type) {
			case 0: // form component
				BaseDesignComponent2 bd2 = (BaseDesignComponent2) firstSelected;
				switch (bd2.getComponentType()) {
				case 217: // grid
					DesignGrid2 grid = (DesignGrid2) bd2;
					DesignGridSelectionModel2 model2 = grid.getSelectionModel();
					// The value stays -1 when neither the grid's cell selection model nor its row
					// selection model is valid.
					int row = -1;
					if (model2.isValid()) {
						row = model2.getFocusRow();
					} else {
						DesignGridRowSelectionModel2 rowSelectionModel = grid.getRowSelectionModel();
						if (rowSelectionModel.isValid()) {
							row = rowSelectionModel.getTop();
						}
					}
					// The flag is true only when no row was found (row == -1); the cell-range and
					// row-range cases always pass false. For example, focus row 4 gives (grid, 4,
					// false), while no selection gives (grid, -1, true).
					InsertGridRowCmd insertCmd = new InsertGridRowCmd(grid, row, row == -1);
					this.aspect.doCmd(insertCmd);
					break;
				default:
					break;
				}
				break;
			case 1: // cell range
				SelectionCellRange scr = (SelectionCellRange) firstSelected;
				DesignGrid2 sourceGrid = (DesignGrid2) scr.getComponent();
				DesignGridSelectionModel2 rangface = sourceGrid.getSelectionModel();
				if (rangface.isValid()) {
					int row = scr.getFocusRow();
					InsertGridRowCmd insertCmd = new InsertGridRowCmd(sourceGrid, row, false);
					this.aspect.doCmd(insertCmd);
				}
				break;
			// Only the top row of the range is used, so a range covering rows 2 to 5 passes 2.
			case 2: // row range
				SelectionRowRange srr = (SelectionRowRange) firstSelected;
				DesignGrid2 source = (DesignGrid2) srr.getComponent();
				DesignGridRowSelectionModel2 rangfaceRow = source.getRowSelectionModel();
				if (rangfaceRow.isValid()) {
					int row = srr.getTop();
					InsertGridRowCmd insertCmd = new InsertGridRowCmd(source, row, false);
					this.aspect.doCmd(insertCmd);
				}
				break;
			}
		}
	}
}
