/*
 * Action handler that passes the selection items currently held by the query pane's impl to its
 * checkCallBack; throwables are printed and swallowed.
 */
package com.vellelia.yigo.fxapp.form.control.dict;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class CheckCallBackHandler implements EventHandler<ActionEvent>{
	private DictQueryPane queryPane;
	CheckCallBackHandler(DictQueryPane queryPane) {
		this.queryPane = queryPane;
	}
	@Override
	public final void handle(ActionEvent event) {
		try {
			this.queryPane.checkCallBack.call(this.queryPane.impl.getSelectionItems());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
