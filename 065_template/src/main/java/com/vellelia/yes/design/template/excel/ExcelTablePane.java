/*
 * A tab pane whose selection model is wrapped in a TabSelectionModel built from the pane itself,
 * whose tabs cannot be closed, and whose fireNewAction hook does nothing until a subclass
 * overrides it.
 */
package com.vellelia.yes.design.template.excel;

import javafx.scene.control.SingleSelectionModel;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

public class ExcelTablePane extends TabPane{
	public ExcelTablePane() {
		SingleSelectionModel<Tab> selectionModel = getSelectionModel();
		setSelectionModel(new TabSelectionModel(this, this, selectionModel));
		setTabClosingPolicy(TabClosingPolicy.UNAVAILABLE);
	}
	
	protected void fireNewAction() {}
}
