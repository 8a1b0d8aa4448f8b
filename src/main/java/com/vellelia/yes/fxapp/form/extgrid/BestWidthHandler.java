/*
 * Toggles the grid's column widths between fitted and original each time the best-width button
 * fires, tracking the current mode in GridImpl.bestWidthStatus.
 */
package com.vellelia.yes.fxapp.form.extgrid;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * 最合适列宽事件处理器
 */
final class BestWidthHandler implements EventHandler<ActionEvent> {

	private GridImpl impl;
	
	BestWidthHandler(GridImpl impl) {
		super();
		this.impl = impl;
	}

	@Override
	public final void handle(ActionEvent event) {
		if (impl.bestWidthStatus) {
			this.impl.grid.toOrgWidth();
		} else {
			this.impl.grid.toFitWidth();
		}
		// Flipped only after the width change, so true means columns are now fitted.
		this.impl.bestWidthStatus = !this.impl.bestWidthStatus;
	}

}
