package com.vellelia.yes.fxapp.form.rightsset;

import com.vellelia.yigo.struct.dict.BaseItem;

import javafx.scene.control.TableCell;

/**
 * A cell of the user table: the column's text of the row's item.
 */
final class BaseItemTableCell extends TableCell<BaseItem, String> {

	final BaseItemCellFactory factory;

	/**
	 * An empty cell is reused by the table, so its text is cleared rather than left over from the
	 * row it last showed.
	 */
	BaseItemTableCell(BaseItemCellFactory factory) {
		this.factory = factory;
	}

	@Override
	protected void updateItem(String value, boolean empty) {
		super.updateItem(value, empty);
		setText(empty ? null : value);
	}
}
