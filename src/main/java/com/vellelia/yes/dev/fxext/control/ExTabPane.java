/*
 * Tab pane whose default selection model is wrapped in a TabSelectionModel and whose tabs can all
 * be closed.
 */
package com.vellelia.yes.dev.fxext.control;

import javafx.scene.control.SingleSelectionModel;
import javafx.scene.control.TabPane;

public class ExTabPane extends TabPane {

	public ExTabPane() {
		SingleSelectionModel ssm = this.getSelectionModel();
		
		// The old model is passed on, so the wrapper gets the pane twice and the model it
		// replaces.
		this.setSelectionModel(new TabSelectionModel(this, this, ssm));
		this.setTabClosingPolicy(TabClosingPolicy.ALL_TABS);
	}
	
	public void fireNewAction() {
		System.out.println("new action");
	}

}
