/*
 * Cell factory for the translation column. Each call builds a new centred TextFieldCell and passes
 * it this factory. The view given at construction is kept in a field.
 */
package com.vellelia.yes.dev.multiLanguagedesign.tool;

import javafx.geometry.Pos;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;

final class TextFieldCellFactory2 implements Callback<TreeTableColumn<MultiLanguageItem, TextField>, TreeTableCell<MultiLanguageItem, TextField>> {
		private MultiLanguageTreeTableView view;

		TextFieldCellFactory2(MultiLanguageTreeTableView view) {
			this.view = view;
		}

		@Override
		public final TreeTableCell<MultiLanguageItem, TextField> call(TreeTableColumn<MultiLanguageItem, TextField> param) {

			TextFieldCell cell = new TextFieldCell(this);
			cell.setAlignment(Pos.CENTER);

			return cell;

		}
	}
