/*
 * Renders a delete button in each non-empty row of the group grid; the button's handler removes
 * the row whose index the cell held when it was last updated.
 */
package com.vellelia.yes.dev.prop.editor.dialog.datamapdialog.impl;

import com.vellelia.yes.dev.editor.grid.GridRow;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.scene.control.Button;
import javafx.scene.control.TableCell;

final class DeleteButtonCell  extends TableCell<GridRow, String> {
	
	final GroupDeleteCellFactory factory;
	
	DeleteButtonCell(GroupDeleteCellFactory factory) {
		this.factory = factory;
	}

	@Override
	protected final void updateItem(String item, boolean empty) {
		super.updateItem(item, empty);

        // Empty cells drop the graphic so a reused cell does not keep a stale button.
        if (!empty) {
            Button addButton = new Button(StringTable.getString("DataMap", "DataMapSplitGroupDelete"));
            int currentIndex = getIndex();
            addButton.setOnAction(new DeleteRowHandler(this,currentIndex));

            this.setGraphic(addButton);
        } else {
            this.setGraphic(null);
        }
    }
	
}
