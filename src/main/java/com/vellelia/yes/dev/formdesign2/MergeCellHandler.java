/*
 * Merges the selected cell block of a grid. The first selection is taken as a cell range, its four
 * bounds are read, and a MergeCellCmd runs through the aspect's doCmd.
 */
package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yes.dev.formdesign2.cmd.grid.MergeCellCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ISelectionObject;
import com.vellelia.yes.dev.formdesign2.ui.form.base.SelectionCellRange;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class MergeCellHandler implements EventHandler<ActionEvent> {
	
	private FormUIAspect2 aspect = null;
	
	MergeCellHandler(FormUIAspect2 aspect){
		
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		ISelectionObject firstSelected = this.aspect.mainForm.getSelectionModel().getFirstSelectedComponent();
		if (firstSelected != null) {
			// Precondition: the first selected object must be a cell range, or this cast throws
			// ClassCastException.
			SelectionCellRange cell = (SelectionCellRange) firstSelected;
			int top = cell.getTop();
			int left = cell.getLeft();
			int bottom = cell.getBottom();
			int right = cell.getRight();
			
			DesignGrid2 compositeControl = (DesignGrid2)cell.getComponent();
			
			// The bounds are passed as left, top, right, bottom, which is not the order they are
			// read in above.
			MergeCellCmd newCmd = new MergeCellCmd(compositeControl, left, top, right, bottom, true);
			this.aspect.doCmd(newCmd);		
		}
		
	}
}
