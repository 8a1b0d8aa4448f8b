/*
 * Cell that shows a one-based row number. A non-empty cell gets a disabled, centred label holding
 * the table row's index plus one, so index 0 shows 1. Empty cells have their graphic removed.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.TableRow;

final class RowNumberCell extends ListViewCell {
	
	private CellFactory factory;
	
	RowNumberCell(CellFactory factory, ListView listView) {
		super(listView);
		this.factory = factory;
	}
	
	@Override
    protected final void updateItem(Object item, boolean empty) {
        super.updateItem(item, empty);
		TableRow tableRow = this.getTableRow();
        if (empty) {
            setGraphic(null);
        } else {
        	Label label = new Label();
        	// When no table row is attached yet, the label stays blank instead of showing a
        	// number.
        	if (tableRow != null) {
        		label.setText("" + (tableRow.getIndex() + 1));
        	}
        	label.setDisable(true);
            this.setAlignment(Pos.CENTER);
			setGraphic(label);
        }
    }
}
