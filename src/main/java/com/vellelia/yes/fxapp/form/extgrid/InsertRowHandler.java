/*
 * Inserts a row at the focused row index when the insert button fires; with no focused row it does
 * nothing.
 */
package com.vellelia.yes.fxapp.form.extgrid;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * 增加行事件处理器
 */
final class InsertRowHandler implements EventHandler<ActionEvent> {

	private GridImpl impl;
	
	InsertRowHandler(GridImpl impl) {
		super();
		this.impl = impl;
	}

	@Override
	public final void handle(ActionEvent event) {
		try {
			int index = this.impl.grid.getFocusRowIndex();
			if(index != -1){
				// Any failure from insertRow is printed, not rethrown to the event dispatcher.
				this.impl.grid.insertRow(index);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
