/*
 * A tab pane styled with the simple-tab class, in which every tab can be closed.
 */
package com.vellelia.yes.fxapp.body.simple;

import javafx.scene.control.TabPane;

public class SimpleTabPane extends TabPane {

	public SimpleTabPane() {
		this.getStyleClass().add("simple-tab");
		
		this.setTabClosingPolicy(TabClosingPolicy.ALL_TABS);
	}
}
