/*
 * Mouse handler that puts a field back into its normal state, but only while its rect is filled
 * with DataMapBase.MoveColor.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class FieldNormalStateHandler implements EventHandler<MouseEvent> {
	private DataMapBaseField field;

	FieldNormalStateHandler(DataMapBaseField field) {
		this.field = field;
	}

	public final void handle(MouseEvent event) {
		// The check uses ==, so only that same paint object triggers the reset.
		if (this.field.rect.getFill() == DataMapBase.MoveColor) {
			this.field.setNormalState();
		}
	}
}
