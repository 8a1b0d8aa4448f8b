/*
 * Pressing Enter does what the action handler does: it turns off page-index use and asks the
 * view's handler for page 0, printing any error. Other keys are ignored.
 */
package com.vellelia.yes.fxapp.form.dictview;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class DictViewEnterKeyHandler implements EventHandler<KeyEvent> {
	private DictView dictView;

	DictViewEnterKeyHandler(DictView dictView) {
		this.dictView = dictView;
	}

	@Override
	public final void handle(KeyEvent event) {
		KeyEvent keyEvent = event;
		if(keyEvent.getCode() == KeyCode.ENTER) {
			if(this.dictView.handler != null) {
				try {		
	                this.dictView.usePageIndex = false;		
					this.dictView.handler.gotoPage(this.dictView, 0);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}			
		}
	}
}
