/*
 * Removes one grid row chosen from the form's first selection, building a RemoveGridRowCmd and
 * running it through the aspect's doCmd. Only cell ranges and row ranges are handled; a selected
 * component or a column range does nothing.
 */
package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yes.dev.formdesign2.cmd.grid.RemoveGridRowCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ISelectionObject;
import com.vellelia.yes.dev.formdesign2.ui.form.base.SelectionCellRange;
import com.vellelia.yes.dev.formdesign2.ui.form.base.SelectionRowRange;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRowSelectionModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridSelectionModel2;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class RemoveRowHandler implements EventHandler<ActionEvent> {

	private FormUIAspect2		aspect				= null;

	RemoveRowHandler(FormUIAspect2 aAspect) {
		super();
		this.aspect = aAspect;
	}

	@Override
	public final void handle(ActionEvent e) {
		// Nothing happens when there is no selection.
		ISelectionObject firstSelected = this.aspect.mainForm.getSelectionModel().getFirstSelectedComponent();
		if (firstSelected != null) {
			int type = firstSelected.getObjectType();
			switch (type) {
			case 1: // cell range
				SelectionCellRange scr = (SelectionCellRange) firstSelected;
				DesignGrid2 sourceGrid = (DesignGrid2) scr.getComponent();
				DesignGridSelectionModel2 rangface = sourceGrid.getSelectionModel();
				// Validity is checked on the grid's selection model, but the row comes from the
				// range's focus row.
				if (rangface.isValid()) {
					int row = scr.getFocusRow();
					RemoveGridRowCmd removeCmd = new RemoveGridRowCmd(sourceGrid, row);
					this.aspect.doCmd(removeCmd);
				}
				break;
			case 2: // row range
				SelectionRowRange srr = (SelectionRowRange) firstSelected;
				DesignGrid2 source = (DesignGrid2) srr.getComponent();
				DesignGridRowSelectionModel2 rangfaceRow = source.getRowSelectionModel();
				if (rangfaceRow.isValid()) {
					// Only the range's top row is passed on. Selecting rows 3 to 6 sends the
					// single index 3 to the command.
					int row = srr.getTop();
					RemoveGridRowCmd removeCmd = new RemoveGridRowCmd(source, row);
					this.aspect.doCmd(removeCmd);
				}
				break;
			}
		}
	}
}
