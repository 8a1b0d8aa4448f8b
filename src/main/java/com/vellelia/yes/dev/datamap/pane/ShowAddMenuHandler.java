/*
 * On a mouse event, hides the canvas's selected hint combo if there is one, then opens the add
 * button's context menu below the button.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Side;
import javafx.scene.input.MouseEvent;

final class ShowAddMenuHandler implements EventHandler<MouseEvent> {

	private DataMapBaseTable table = null;

	ShowAddMenuHandler(DataMapBaseTable table) {
		this.table = table;
	}

	@Override
	public final void handle(MouseEvent event) {
		// 隐藏智能建议框
		if (this.table.canvas.getSelectedHintCombo() != null) {
			this.table.canvas.getSelectedHintCombo().setVisible(false);
		}
		// Side.BOTTOM with zero offsets aligns the menu to the button's lower edge.
		this.table.addBtn.getContextMenu().show(this.table.addBtn, Side.BOTTOM, 0.0, 0.0);
	}
}
