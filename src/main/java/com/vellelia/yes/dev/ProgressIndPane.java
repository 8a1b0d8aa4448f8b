/*
 * Centres a spinning progress indicator capped at 50 by 50 pixels, so it does not stretch to fill
 * the pane.
 */
package com.vellelia.yes.dev;

import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.StackPane;

public class ProgressIndPane extends StackPane {

	private ProgressIndicator pi = null;

	public ProgressIndPane() {
		pi = new ProgressIndicator();
		pi.setMaxWidth(50);
		pi.setMaxHeight(50);
		getChildren().add(pi);
		
	}


}
