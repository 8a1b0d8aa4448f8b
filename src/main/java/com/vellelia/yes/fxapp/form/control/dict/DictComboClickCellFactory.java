/*
 * Builds the cells of the combo skin's tree, and gives each new DictTreeCell its own click handler
 * that selects the cell's item and closes the combo.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.struct.dict.ItemData;

import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeView;
import javafx.scene.input.MouseEvent;
import javafx.util.Callback;

final class DictComboClickCellFactory implements
		Callback<TreeView<ItemData>, TreeCell<ItemData>> {

	/**
	 * Package-visible so that DictComboCellClickHandler can reach the skin's tree and combo
	 * through this factory.
	 */
	final DictComboSkin skin;
	DictComboClickCellFactory(DictComboSkin skin){
		this.skin = skin;
	}
	
	@Override
	public final TreeCell<ItemData> call(TreeView<ItemData> param) {
		DictTreeCell cell = new DictTreeCell();
		cell.addEventHandler(MouseEvent.MOUSE_CLICKED, new DictComboCellClickHandler(this,cell));
		return cell;
	}
}
