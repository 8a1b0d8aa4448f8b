/*
 * Handles key presses for the Dict. Enter and Tab are consumed and move focus on, while every
 * other key passes through untouched.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class DictKeyHandler implements EventHandler<KeyEvent> {
	private Dict dict;
	
	DictKeyHandler(Dict dict) {
		this.dict = dict;
	}
	
	@Override
	public final void handle(final KeyEvent event) {
		switch (event.getCode()) {
		case ENTER:		
			// Without check boxes, Enter first tries autoComplete and moves focus only when it
			// returns false; with check boxes, the editor is reset to the caption and focus always
			// moves.
			if(!this.dict.impl.isShowCheckBox()) {
				if (!this.dict.autoComplete()) {
					this.dict.getFocusPolicy().requestNextFocus();
				}
			} else {
				this.dict.impl.getEditor().setText(this.dict.getUnitData().getCaption());
				this.dict.getFocusPolicy().requestNextFocus();
			}
			event.consume();
		    break;
		case TAB:
			this.dict.getFocusPolicy().requestNextFocus();
			event.consume();
			break;
		default:
			break;
		}
	}
}
