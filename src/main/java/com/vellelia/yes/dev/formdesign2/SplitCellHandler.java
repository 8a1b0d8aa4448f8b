/*
 * Splits the selected cell block of a grid by reading the cell range's four bounds and running a
 * SplitCellCmd through the aspect's doCmd.
 */
package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yes.dev.formdesign2.cmd.grid.SplitCellCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ISelectionObject;
import com.vellelia.yes.dev.formdesign2.ui.form.base.SelectionCellRange;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class SplitCellHandler implements EventHandler<ActionEvent> {
	
	private FormUIAspect2 aspect = null;
	
	SplitCellHandler(FormUIAspect2 aspect){
		
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		ISelectionObject firstSelected = this.aspect.mainForm.getSelectionModel().getFirstSelectedComponent();
		if (firstSelected != null) {
			// Precondition: the first selection must be a cell range on a DesignGrid2, or a cast
			// throws ClassCastException.
			SelectionCellRange cell = (SelectionCellRange) firstSelected;
			int top = cell.getTop();
			int left = cell.getLeft();
			int bottom = cell.getBottom();
			int right = cell.getRight();
			
			DesignGrid2 compositeControl = (DesignGrid2)cell.getComponent();
			// The bounds are passed as left, top, right, bottom, the same order MergeCellCmd
			// receives.
			SplitCellCmd newCmd = new SplitCellCmd(compositeControl, left, top, right, bottom, true);
			this.aspect.doCmd(newCmd);		
		}
		
	}
}
