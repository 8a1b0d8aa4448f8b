/*
 * Builds the cells of the picker skin's tree, and gives each new DictTreeCell its own click
 * handler that selects the cell's item and hides the picker.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.struct.dict.ItemData;

import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeView;
import javafx.scene.input.MouseEvent;
import javafx.util.Callback;

final class DictPickerClickCellFactory implements
		Callback<TreeView<ItemData>, TreeCell<ItemData>> {

	/**
	 * Package-visible so that DictPickerCellClickHandler can reach the skin's tree and its hide()
	 * through this factory.
	 */
	final DictPickerSkin skin;
	DictPickerClickCellFactory(DictPickerSkin skin){
		this.skin = skin;
	}
	
	@Override
	public final TreeCell<ItemData> call(TreeView<ItemData> param) {
		DictTreeCell cell = new DictTreeCell();
		cell.addEventHandler(MouseEvent.MOUSE_CLICKED, new DictPickerCellClickHandler(this, cell));
		return cell;
	}
}
