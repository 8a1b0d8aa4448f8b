/*
 * Action handler that calls the query pane's callBack with a null argument; any throwable is
 * printed and not passed on.
 */
package com.vellelia.yigo.fxapp.form.control.dict;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class CallBackHandler implements EventHandler<ActionEvent>{
	private DictQueryPane queryPane;
	CallBackHandler(DictQueryPane queryPane) {
		this.queryPane = queryPane;
	}
	@Override
	public final void handle(ActionEvent event) {
		try {
			this.queryPane.callBack.call(null);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
