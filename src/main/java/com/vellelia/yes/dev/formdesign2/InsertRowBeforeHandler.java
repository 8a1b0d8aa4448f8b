/*
 * Builds an InsertGridRowCmd from the form's first selection and runs it through the aspect's
 * doCmd, always with the flag set to true. The row index is a grid's focus row or its top selected
 * row, a cell range's focus row, or a row range's top row. Other selections do nothing.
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

final class InsertRowBeforeHandler implements EventHandler<ActionEvent> {
	
	private FormUIAspect2 aspect = null;
	
	InsertRowBeforeHandler(FormUIAspect2 aspect) {
		super();
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent e) {
		ISelectionObject firstSelected = this.aspect.mainForm.getSelectionModel().getFirstSelectedComponent();
		if(firstSelected != null) {
			int type = firstSelected.getObjectType();
			switch(type) {
			case 0: // form component
				BaseDesignComponent2 bd2 = (BaseDesignComponent2)firstSelected;
				switch(bd2.getComponentType()) {
				case 217: // grid
					DesignGrid2 grid = (DesignGrid2)bd2;
					DesignGridSelectionModel2 model2 = grid.getSelectionModel();
					// The value stays -1 when the grid has neither a valid cell selection nor a
					// valid row selection, and that -1 is passed on unchanged.
					int row = -1;
					if(model2.isValid()) {
						row = model2.getFocusRow();
					} else {
						DesignGridRowSelectionModel2 rowSelectionModel = grid.getRowSelectionModel();
						if(rowSelectionModel.isValid()) {
							row = rowSelectionModel.getTop();
						}
					}
					// InsertRowAfterHandler passes row == -1 as this flag, but this handler always
					// passes true, even with a real row. For example, focus row 4 gives (grid, 4,
					// true).
					InsertGridRowCmd insertCmd = new InsertGridRowCmd(grid, row, true);
					this.aspect.doCmd(insertCmd);
					break;
				}
				// Components other than a grid reach this break without any command.
				break;
			case 1: // cell range
				SelectionCellRange scr = (SelectionCellRange)firstSelected;
				DesignGrid2 sourceGrid = (DesignGrid2)scr.getComponent();
				DesignGridSelectionModel2 rangface = sourceGrid.getSelectionModel();
				if(rangface.isValid()) {
					int row = scr.getFocusRow();
					InsertGridRowCmd insertCmd = new InsertGridRowCmd(sourceGrid, row, true);
					this.aspect.doCmd(insertCmd);
				}
				break;
			case 2: // row range
				SelectionRowRange srr = (SelectionRowRange)firstSelected;
				DesignGrid2 source = (DesignGrid2)srr.getComponent();
				DesignGridRowSelectionModel2 rangfaceRow = source.getRowSelectionModel();
				if(rangfaceRow.isValid()) {
					// Only the range's top row matters: rows 2 to 5 give index 2.
					int row = srr.getTop();
					InsertGridRowCmd insertCmd = new InsertGridRowCmd(source,row, true);
					this.aspect.doCmd(insertCmd);
				}
				break;
			}
		}
	}
}
