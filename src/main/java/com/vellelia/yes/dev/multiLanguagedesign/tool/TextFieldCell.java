/*
 * Table cell that shows the row's TextField as its graphic at a preferred height of 30.
 */
package com.vellelia.yes.dev.multiLanguagedesign.tool;

import javafx.scene.control.TextField;
import javafx.scene.control.TreeTableCell;

final class TextFieldCell extends TreeTableCell<MultiLanguageItem, TextField> {

		private TextFieldCellFactory2 factory;

		TextFieldCell(TextFieldCellFactory2 factory) {
			this.factory = factory;

		}

		@Override
		protected final void updateItem(TextField obj, boolean cellEmpty) {
			TextField data = obj;
			boolean empty = cellEmpty;
			TextField item = data;
			super.updateItem(item, empty);
			TextFieldCell cell = this;
			cell.setPrefHeight(30);
			// Cleared first so that a recycled cell which becomes empty stops showing another
			// row's field.
			cell.setGraphic(null);
			if (item != null) {
				cell.setGraphic(item);
			}

		}

	}
