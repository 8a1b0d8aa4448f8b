/*
 * Supplies the picker skin's tree with a new DictCheckBoxTreeCell each time a cell is needed;
 * unlike DictPickerClickCellFactory, it attaches no click handler.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.struct.dict.ItemData;

import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeView;
import javafx.util.Callback;

final class DictPickerCellFactory implements Callback<TreeView<ItemData>, TreeCell<ItemData>> {

	private DictPickerSkin skin;
	
	DictPickerCellFactory(DictPickerSkin skin){
		this.skin = skin;
	}
	
	@Override
	public final TreeCell<ItemData> call(TreeView<ItemData> param) {
		return new DictCheckBoxTreeCell();
	}
	
}
