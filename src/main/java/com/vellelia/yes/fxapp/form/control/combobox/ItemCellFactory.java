/*
 * Cell factory for the picker's list. Each cell it makes is a ComboListCell with its own
 * ItemClickHandler, so clicking any row selects that row's item and closes the popup.
 */
package com.vellelia.yes.fxapp.form.control.combobox;

import com.vellelia.yes.common.struct.ComboBoxItem;

import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.input.MouseEvent;
import javafx.util.Callback;

final class ItemCellFactory implements Callback<ListView<ComboBoxItem>, ListCell<ComboBoxItem>> {

	/**
	 * Package-visible so that ItemClickHandler can reach the skin's list and hide its popup.
	 */
	final ComboBoxPickerSkin skin;

	ItemCellFactory(ComboBoxPickerSkin skin) {
		this.skin = skin;
	}

	public final ListCell<ComboBoxItem> call(ListView<ComboBoxItem> v) {
		ComboListCell labelCell = new ComboListCell(skin);
		labelCell.addEventHandler(MouseEvent.MOUSE_CLICKED, new ItemClickHandler(this, labelCell));
		return labelCell;
	}
}
