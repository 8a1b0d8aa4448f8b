/*
 * Holds an AppUpdatePane2 as its only child, created in the constructor with no further wiring.
 */
package com.vellelia.yes.launcher.pane;

import javafx.scene.layout.StackPane;

public class StarterPane extends StackPane {

	public StarterPane() {
		AppUpdatePane2 appUpdatePane = new AppUpdatePane2();	
		this.getChildren().add(appUpdatePane);
	}
}
