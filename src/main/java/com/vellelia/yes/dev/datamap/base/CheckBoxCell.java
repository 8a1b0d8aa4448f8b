/*
 * Table cell that shows the select column's true/false text as a check box. Each update builds a
 * new box tied to the current row index and disables it when column 4 of that row, the item's
 * position in the dialog's list, is among the already-added positions. Empty cells clear the
 * graphic, so reused cells show nothing.
 */
package com.vellelia.yes.dev.datamap.base;

import com.vellelia.yes.dev.editor.grid.GridRow;

import javafx.scene.control.CheckBox;
import javafx.scene.control.TableCell;

final class CheckBoxCell extends TableCell<GridRow, String> {
	final SelectCheckBoxCellFactory factory;
	
	CheckBoxCell(SelectCheckBoxCellFactory factory) {
		this.factory = factory;
	}

	@Override
	protected final void updateItem(String item, boolean empty) {
		String id = item;
		boolean _empty = empty;

		CheckBoxCell c = this;
		String _value = id;
		
		// Calls super first, as TableCell subclasses must, so the cell's item and empty state are
		// current.
		super.updateItem(_value, _empty);

		if (!_empty) {
			CheckBox box = new CheckBox();
			
			box.setSelected(Boolean.parseBoolean(_value));
			
			int index = c.getIndex();
			
			box.setOnAction(new CheckBoxActionHandler(c, index, box));
			int itemIndex = Integer.parseInt(c.factory.dialog.itemGrid.getModel().getValue(index, 4));
			//勾上并灰置已经增加过的字段
			if(c.factory.dialog.existRowIndex.contains(itemIndex)){
				box.setDisable(true);
			}
			
			c.setGraphic(box);
		} else {
			c.setGraphic(null);
		}
	}
};
