/*
 * List cell that shows each ComboBoxItem by its caption; a null item shows no text.
 */
package com.vellelia.yes.fxapp.form.control.combobox;

import com.vellelia.yes.common.struct.ComboBoxItem;

import javafx.scene.control.ListCell;

final class ComboListCell extends ListCell<ComboBoxItem> {

	private ComboBoxPickerSkin skin;

	public ComboListCell(ComboBoxPickerSkin skin) {
		this.skin = skin;
		this.getStyleClass().addAll("combo-list-cell");
	}

	protected final void updateItem(ComboBoxItem item, boolean empty) {
		super.updateItem(item, empty);
		if (item != null) {
			this.setText(item.getCaption());
		} else {
			// reused cells must not keep a stale caption
			this.setText(null);
		}
	}
}
