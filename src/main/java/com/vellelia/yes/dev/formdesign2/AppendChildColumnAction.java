/*
 * Handles an action by appending a child column to the grid column in the main form's first
 * selected object, and issues the change as an AppendGridChildColumnCmd through
 * FormUIAspect2.doCmd. Only a column-range selection is acted on; a null selection, any other
 * selection kind or a non-grid component leaves the form unchanged.
 */
package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yes.dev.formdesign2.cmd.grid.AppendGridChildColumnCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ISelectionObject;
import com.vellelia.yes.dev.formdesign2.ui.form.base.SelectionColumnRange;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class AppendChildColumnAction implements EventHandler<ActionEvent> {
	private FormUIAspect2 aspect;

	AppendChildColumnAction(FormUIAspect2 aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		AppendChildColumnAction action = this;
		ISelectionObject selected;
		if ((selected = this.aspect.mainForm.getSelectionModel().getFirstSelectedComponent()) != null) {
			switch (selected.getObjectType()) {
			case 3: // column range
				SelectionColumnRange columnRange;
				BaseDesignComponent2 component;
				// Component type 217 is the one cast to DesignGrid2 here, so a column range on any
				// other component type is skipped; the command receives both the range's column
				// index and the column object.
				if ((component = (columnRange = (SelectionColumnRange) selected).getComponent())
						.getComponentType() == 217) {
					DesignGrid2 grid = (DesignGrid2) component;
					int columnIndex = columnRange.getColumnIndex();
					DesignGridColumn2 column = (DesignGridColumn2) columnRange.getColumn();
					AppendGridChildColumnCmd cmd = new AppendGridChildColumnCmd(grid, columnIndex, column);
					action.aspect.doCmd(cmd);
				}
			}
		}

	}
}
