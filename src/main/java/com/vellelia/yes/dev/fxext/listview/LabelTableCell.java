package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.scene.control.TableCell;

/**
 * Read-only cell that shows the text of its DataNode; empty cells and null items show nothing.
 */
public class LabelTableCell extends TableCell<ListRow, DataNode> {

	@Override
	protected void updateItem(DataNode item, boolean empty) {
		super.updateItem(item, empty);
		if (empty || item == null) {
			setText(null);
		} else {
			setText(item.getText());
		}
		// The graphic is cleared every time, so only text is ever shown.
		setGraphic(null);
	}
}
