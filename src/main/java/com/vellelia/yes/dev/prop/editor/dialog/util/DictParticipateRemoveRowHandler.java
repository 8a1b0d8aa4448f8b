/*
 * Removes the grid's focused row when the grid listener allows it, then moves focus to a remaining
 * row; nothing happens when no row has focus.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class DictParticipateRemoveRowHandler implements EventHandler<ActionEvent> {
	private DictParticipateGridEx owner;
	DictParticipateRemoveRowHandler(DictParticipateGridEx owner) {
		this.owner = owner;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		owner.grid.endEdit();
		int focusRow = owner.grid.getSelectionModel().getFocusRow();
        
		if (focusRow != -1) {
            if (owner.grid.getListener().fireRowChanging(focusRow, false, true, false, false)) {
            	owner.grid.removeRow(focusRow);
                
            	owner.grid.getListener().fireRowChanged(-1, false, true, false, false);
                // If the removed row was the last one, focus moves back one: with 5 rows and focus
                // 4, 4 rows remain, so row 3 is selected, and removing the only row gives -1.
                // Otherwise the same index now names the following row, so only a focus-change
                // event is fired.
                if (focusRow >= owner.grid.getModel().getRowCount()) {
                    focusRow = owner.grid.getModel().getRowCount() - 1;
                    owner.grid.getSelectionModel().selectRow(focusRow);
                } else {
                	owner.grid.getListener().fireFocusRowChanged(-1, focusRow);
                }
            }
        }
	}
}
