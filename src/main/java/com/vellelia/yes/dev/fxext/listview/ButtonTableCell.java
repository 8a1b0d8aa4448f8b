package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.scene.control.Button;
import javafx.scene.control.TableCell;

/**
 * Cell of a button column: a button labelled with the column's button text (or, without one, the
 * cell's value) that hands the cell's value to the column's eventHandler when clicked. Empty rows
 * and columns whose buttons are not visible show no button.
 */
public class ButtonTableCell extends TableCell<ListRow, DataNode> {

	private final ButtonCellFactory factory;

	private final Button button = new Button();

	public ButtonTableCell(ButtonCellFactory factory) {
		this.factory = factory;
		// getItem is read at click time, so a reused cell hands over its current value, not the
		// one it had when built.
		button.setOnAction(event -> factory.btnColumn.eventHandler(getItem()));
	}

	@Override
	protected void updateItem(DataNode item, boolean empty) {
		super.updateItem(item, empty);
		// Text is always cleared, because any label is on the button, not on the cell.
		setText(null);
		if (empty || !factory.isVisible) {
			setGraphic(null);
			return;
		}
		String text = factory.text;
		// With no button text and a null item, the button keeps the factory text as it is, null or
		// empty.
		if ((text == null || text.isEmpty()) && item != null) {
			text = item.getText();
		}
		button.setText(text);
		setGraphic(button);
	}
}
