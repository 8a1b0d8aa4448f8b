/*
 * Mouse handler that empties the chooser's hint combo text, makes that combo the canvas's selected
 * hint combo and clears the selected model.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ClearHintHandler implements EventHandler<MouseEvent> {
	private DataMapFeedbackChooser chooser;

	ClearHintHandler(DataMapFeedbackChooser feedbackChooser) {
		this.chooser = feedbackChooser;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.chooser.hintCombo.getEditor().setText("");

		this.chooser.canvas.setSelectedHintCombo(this.chooser.hintCombo);
		// Clearing the model here leaves the emptied hint combo as the only selection.
		this.chooser.canvas.setSelectedModel(null);
	}
}
