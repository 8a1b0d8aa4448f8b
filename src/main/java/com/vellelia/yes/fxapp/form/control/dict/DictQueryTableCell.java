package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.struct.dict.BaseItem;

import javafx.scene.control.CheckBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TableCell;

/**
 * The first column's cell of the dictionary query table: its text, and with multiple selection a
 * check box that adds the row's item to the pane's selection or takes it out.
 */
final class DictQueryTableCell extends TableCell<BaseItem, String> {

	final DictQueryCellFactory factory;

	private final CheckBox checkBox = new CheckBox();

	DictQueryTableCell(DictQueryCellFactory factory) {
		this.factory = factory;
		// Cells are reused across rows, so setting the box in updateItem also fires this listener.
		this.checkBox.selectedProperty().addListener(new DictQuerySelectionListener(this));
	}

	@Override
	protected void updateItem(String value, boolean empty) {
		super.updateItem(value, empty);
		if (empty) {
			// Empty cells past the last row show neither text nor check box.
			setText(null);
			setGraphic(null);
			return;
		}
		setText(value);
		if (this.factory.impl.allowMultiSelection) {
			// The row's item is looked up by index. The selection is keyed by the item's
			// toString().
			BaseItem item = getTableView().getItems().get(getIndex());
			// Showing the row's state puts back what the selection already holds.
			this.checkBox.setSelected(this.factory.impl.selectionItems.containsKey(item.toString()));
			setGraphic(this.checkBox);
			setContentDisplay(ContentDisplay.LEFT);
		} else {
			setGraphic(null);
		}
	}
}
