package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.control.ListCell;
import javafx.scene.text.Font;

/**
 * Cell that shows a font family name rendered in that font.
 */
final class FontFamilyCell extends ListCell<String> {
	private FixedWidthCellFactory cellFactory;

	FontFamilyCell(FixedWidthCellFactory cellFactory) {
		super();
		this.cellFactory = cellFactory;
	}

	@Override
	public final void updateItem(String item, boolean empty) {
		super.updateItem(item, empty);
		// Null items leave the text and font untouched. Each family name is previewed in its own
		// face at size 12.
		if (item != null) {
			setText(item);
			setFont(new Font(item, 12));
		}
	}
}
