package com.vellelia.yes.fxapp.form.bar;

import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.StackPane;

/**
 * The busy spinner laid over a workspace or dialog while it works: at most 50x50, centred.
 */
public class ProgressIndPane extends StackPane {

	private ProgressIndicator pi = null;

	public ProgressIndPane() {
		pi = new ProgressIndicator();
		// The caps keep the StackPane from stretching the spinner; the StackPane centres it within
		// its area.
		pi.setMaxWidth(50);
		pi.setMaxHeight(50);
		getChildren().add(pi);
	}
}
