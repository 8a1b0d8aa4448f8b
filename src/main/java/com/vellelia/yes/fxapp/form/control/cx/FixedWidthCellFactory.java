/*
 * Supplies font family list cells, giving each new cell equal minimum, preferred and maximum
 * widths of 100. Layout therefore cannot widen or shrink a cell, whatever width its font-rendered
 * name needs.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.util.Callback;

/**
 * Creates font family cells with a fixed width of 100.
 */
final class FixedWidthCellFactory implements Callback<ListView<String>, ListCell<String>> {
	private HTMLEditorSkin skin;
	
	FixedWidthCellFactory(HTMLEditorSkin skin){
		this.skin = skin;
	}
	
	@Override
	public final ListCell<String> call(ListView<String> param) {
		ListCell<String> listCell = new FontFamilyCell(this);
		listCell.setMinWidth(100);
		listCell.setPrefWidth(100);
		listCell.setMaxWidth(100);
		return listCell;
	}
}
