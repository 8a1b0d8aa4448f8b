/*
 * Action handler that calls the query pane's cancelCallBack with a null argument; any throwable is
 * printed rather than passed to the event caller.
 */
package com.vellelia.yigo.fxapp.form.control.dict;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class CancelCallBackHandler implements EventHandler<ActionEvent>{
	private DictQueryPane queryPane;
	CancelCallBackHandler(DictQueryPane queryPane) {
		this.queryPane = queryPane;
	}
	@Override
	public final void handle(ActionEvent event) {
		try {
			this.queryPane.cancelCallBack.call(null);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
