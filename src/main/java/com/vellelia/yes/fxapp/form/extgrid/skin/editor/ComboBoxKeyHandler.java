/*
 * The Down key opens the picker popup and is consumed; any other key sets needShow so
 * ComboBoxTextListener may open its filtered menu.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class ComboBoxKeyHandler implements EventHandler<KeyEvent> {
	private InplaceComboBox box;

	ComboBoxKeyHandler(InplaceComboBox _inplaceComboBox) {
		box = _inplaceComboBox;
	}

	@Override
	public final void handle(KeyEvent _event) {
		switch (_event.getCode()) {
		case DOWN:
			box.impl.getComboBoxPickerSkin().show();
			_event.consume();
			break;
		default:
			box.needShow = true;
		}
	}
}
