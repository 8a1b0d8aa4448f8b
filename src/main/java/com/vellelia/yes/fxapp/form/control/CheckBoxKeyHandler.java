/*
 * Key handler for CheckBox: TAB moves focus to the next control, ENTER flips the stored value, and
 * all other keys pass through untouched.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class CheckBoxKeyHandler implements EventHandler<KeyEvent> {

	private CheckBox box;

	CheckBoxKeyHandler(CheckBox box) {
		this.box = box; 
	}

	@Override
	public final void handle(KeyEvent event) {
		try {
			switch (event.getCode()) {
				case TAB:
					this.box.getFocusPolicy().requestNextFocus();
					event.consume();
					break;
				case ENTER:
					// The toggle starts from the stored value, not the widget. A null value fails
					// when unboxed, and the catch below only prints it.
					this.box.setValue(!(boolean) this.box.getValue(), true);
					event.consume();
					break;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
