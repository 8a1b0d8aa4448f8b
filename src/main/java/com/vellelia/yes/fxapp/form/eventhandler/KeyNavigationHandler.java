/*
 * Handles Tab and Enter for a component through its focus policy. If the policy has a focus owner,
 * focus goes back to it; if not, focus moves on to the next component.
 */
package com.vellelia.yes.fxapp.form.eventhandler;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.focus.IFocusPolicy;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class KeyNavigationHandler implements EventHandler<KeyEvent> {
	private BaseComponent component;

	KeyNavigationHandler(BaseComponent component) {
		this.component = component;
	}

	@Override
	public final void handle(final KeyEvent event) {
		if (event.getCode() == KeyCode.TAB || event.getCode() == KeyCode.ENTER) {
			IFocusPolicy fp = component.getFocusPolicy();
			BaseComponent fc = fp.getFocusOwner();
			if (fc != null) {
				fc.requestFocus();
			} else {
				fp.requestNextFocus();
			}
		}
		// This runs for every key, not only Tab and Enter, so every key press stops at this
		// handler.
		event.consume();
	}
}
