/*
 * Inserts a new row into the owner's grid at the focus row, after closing any open cell edit and
 * recording "UserTask" as the owner's new row type, then announces and selects the row.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class AssistanceAddUserTaskHandler implements EventHandler<ActionEvent> {
	private AssistanceGridEx owner;
	AssistanceAddUserTaskHandler(AssistanceGridEx owner) {
		this.owner = owner;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		owner.grid.endEdit();
		owner.newType = "UserTask";
		
		int newRowIndex = -1;

        int focusRow = owner.grid.getSelectionModel().getFocusRow();
        // The listener can refuse by returning false, in which case nothing is inserted, but
        // newType has already been set to "UserTask" and keeps that value.
        if (owner.grid.getListener().fireRowChanging(-1, true, false, false, false)) {
            newRowIndex = owner.grid.insertRow(focusRow, null, true);

            owner.grid.getListener().fireRowChanged(newRowIndex, true, false, false, false);
            owner.grid.getSelectionModel().selectRow(newRowIndex);
        }
	}
}
