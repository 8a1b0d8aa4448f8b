/*
 * Reacts to an action event by turning off page-index use on the view and asking its handler for
 * page 0, printing any error; nothing happens without a handler.
 */
package com.vellelia.yes.fxapp.form.dictview;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class DictViewActionHandler implements EventHandler<ActionEvent> {
	private DictView dictView;

	DictViewActionHandler(DictView dictView) {
		this.dictView = dictView;
	}

	@Override
	public final void handle(ActionEvent event) {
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
