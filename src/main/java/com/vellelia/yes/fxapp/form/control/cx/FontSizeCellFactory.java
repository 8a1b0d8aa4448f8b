/*
 * Supplies font size cells, each holding this factory. The skin field is package-visible because
 * the cells read the font family combo box through it.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.util.Callback;

final class FontSizeCellFactory implements Callback<ListView<String>, ListCell<String>> {
	final HTMLEditorSkin skin;

	FontSizeCellFactory(HTMLEditorSkin skin) {
		this.skin = skin;
	}

	@Override
	public final ListCell<String> call(ListView<String> param) {
		return new FontSizeCell(this);
	}
}
