/*
 * Tab pane, styled "classic-tab", where every tab gets a close button.
 */
package com.vellelia.yes.fxapp.body.classic;

import javafx.scene.control.TabPane;

public class ClassicTabPane extends TabPane {

	public ClassicTabPane() {
		super();
		this.getStyleClass().add("classic-tab");
		this.setTabClosingPolicy(TabClosingPolicy.ALL_TABS);
	}   
	
}
