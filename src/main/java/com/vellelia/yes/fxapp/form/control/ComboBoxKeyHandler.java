/*
 * TAB and ENTER advance focus and DOWN opens the picker popup; all three are consumed. Any other
 * key sets needShow, so the editor text change it causes can open suggestions.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class ComboBoxKeyHandler implements EventHandler<KeyEvent> {

	private ComboBox box;

	ComboBoxKeyHandler(ComboBox box) {
		this.box = box;
	}

	@Override
	public final void handle(KeyEvent event) {
		switch (event.getCode()) {
		case TAB:
		case ENTER:
			this.box.getFocusPolicy().requestNextFocus();
			event.consume();
			break;
		case DOWN:
			this.box.impl.getComboBoxPickerSkin().show();
			event.consume();
			break;
		default:
			// 编辑区发生键盘敲击才能触发事件
			this.box.needShow = true;
			break;
		}
	}
}
