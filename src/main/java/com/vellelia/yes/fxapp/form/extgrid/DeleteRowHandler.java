/*
 * Deletes a grid row when the delete button fires, but only while some row has focus.
 */
package com.vellelia.yes.fxapp.form.extgrid;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * 删除行事件处理器
 */
final class DeleteRowHandler implements EventHandler<ActionEvent> {

	private GridImpl impl;
	
	DeleteRowHandler(GridImpl impl) {
		super();
		this.impl = impl;
	}

	@Override
	public final void handle(ActionEvent event) {
		try {
			// -1 means no focused row; any failure from deleteRow is printed, not rethrown.
			if (impl.grid.getFocusRowIndex() != -1)
				impl.grid.deleteRow(-1);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
