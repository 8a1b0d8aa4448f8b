/*
 * Handles a press on the line-style split button's main area by resending the current border. It
 * reads the placement and the line style from the ids of both split buttons' graphics, converts
 * each with ActionID.getStyle, and sends set-border with the current border colour.
 */
package com.vellelia.yes.design.template.excel.toolbar;

import com.vellelia.yes.design.template.base.common.ActionID;
import com.vellelia.yes.design.template.base.grid.struct.BorderActionData;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ExcelToolBarBorderHandler implements EventHandler<ActionEvent> {
	private ExcelToolBar toolBar = null;

	ExcelToolBarBorderHandler(ExcelToolBar toolBar) {
		this.toolBar = toolBar;
	}

	@Override
	public final void handle(ActionEvent event) {
		String borderStyle = toolBar.borderMenu.getGraphic().getId();
		String lineStyle = toolBar.lineStyleList.getGraphic().getId();
		BorderActionData bad = new BorderActionData(
				ActionID.getStyle(lineStyle),
				ActionID.getStyle(borderStyle), toolBar.borderColorPicker.getValue());
		toolBar.actionListener.doAction("set-border", bad);
	}
}
