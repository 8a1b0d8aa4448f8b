/*
 * Bound to one ComboBoxItem: when fired, it passes that item's value to the combo box's value
 * listener directly, without first storing it in the box's unit data.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.common.struct.ComboBoxItem;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ComboBoxItemSelectHandler implements EventHandler<ActionEvent> {
	private ComboBoxItem item;
	private InplaceComboBox box;

	ComboBoxItemSelectHandler(InplaceComboBox _inplaceComboBox,ComboBoxItem _item) {
		box = _inplaceComboBox;
		item = _item;
	}

	@Override
	public final void handle(javafx.event.ActionEvent _event) {
		try {
			box.listener.setValue(box.context,item.getValue());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
