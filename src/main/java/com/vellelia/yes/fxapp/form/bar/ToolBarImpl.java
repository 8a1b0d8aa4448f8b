/*
 * Supplies the toolbar container; only the no-argument constructor adds the yui-toolbar style
 * class.
 */
package com.vellelia.yes.fxapp.form.bar;

import javafx.scene.Node;
import javafx.scene.control.ToolBar;

public class ToolBarImpl extends ToolBar {
	public ToolBarImpl() {
		getStyleClass().add("yui-toolbar");
	}
	
	public ToolBarImpl(Node... nodes) {
		super(nodes);
	}
	
}
