package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.control.ListCell;
import javafx.scene.text.Font;

/**
 * Cell that shows a font size rendered at that size in the selected font family.
 */
final class FontSizeCell extends ListCell<String> {
	private FontSizeCellFactory cellFactory;

	FontSizeCell(FontSizeCellFactory cellFactory) {
		super();
		this.cellFactory = cellFactory;
	}

	@Override
	public final void updateItem(String item, boolean empty) {
		super.updateItem(item, empty);
		if (item != null) {
			setText(item);
			// Keeps the leading numeric part, so "14 pt" becomes "14". An item not starting with a
			// digit or dot throws NumberFormatException.
			String substrInt = item.replaceFirst("[^0-9.].*$", "");
			Double size = Double.valueOf(substrInt);
			// The size preview uses the family currently chosen in the family combo box.
			setFont(new Font(this.cellFactory.skin.fontFamilyComboBox.getValue(), size));
		}
	}
}
