/*
 * TAB and ENTER both move focus to the next control under the focus policy and are consumed. All
 * other keys reach the widget normally.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class CheckListBoxKeyHandler implements EventHandler<KeyEvent> {

	private CheckListBox box;

	CheckListBoxKeyHandler(CheckListBox box) {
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
		}
	}
}
