/*
 * Applies the select-all checkbox state to every row's select field in one ranged call when the
 * checkbox fires.
 */
package com.vellelia.yes.fxapp.form.extgrid;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.CheckBox;

final class SelectAllHandler implements EventHandler<ActionEvent> {
	
	private ExtGrid extGrid;
	
	private CheckBox checkBox;
	
	private Grid grid;

	
	SelectAllHandler(ExtGrid extGrid,Grid grid,CheckBox checkBox) {
		this.extGrid = extGrid;
		this.grid = grid;
		this.checkBox = checkBox;
	}

	@Override
	public final void handle(ActionEvent event) {
		// needCheck is cleared during the bulk update and restored afterwards; the catch ensures
		// it is restored even when selectRange throws.
		this.extGrid.needCheck = false;
		
		try {
			// The range runs from 0 to the grid's row count.
			this.grid.getGridHandler().selectRange(0, this.grid.getRowCount(), this.grid.getSelectFieldIndex(), this.checkBox.isSelected());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		this.extGrid.needCheck = true;
	}

}
