/*
 * Makes a pressed toolbox button the single selected tool: it unselects the previous button,
 * selects this one, and stores the button and its element name in the toolbox's shared fields.
 */
package com.vellelia.yes.dev.bpm;

import javafx.event.EventHandler;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.MouseEvent;

final class BPMToolPressHandler implements EventHandler<MouseEvent> {
	private ToggleButton button;
	private String item;
	private BPMToolbox toolbox;

	BPMToolPressHandler(BPMToolbox _toolbox, ToggleButton button, String _item) {
		toolbox = _toolbox;
		this.button = button;
		item = _item;
	}

	@Override
	public final void handle(MouseEvent event) {
		if (toolbox.selectedItem != null) {
			toolbox.selectedItem.setSelected(false);
		}
		button.setSelected(true);
		toolbox.selectedItem = button;
		toolbox.selectedItemText = item;
	}
}
