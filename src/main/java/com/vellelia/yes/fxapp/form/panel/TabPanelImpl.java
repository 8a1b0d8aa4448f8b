/*
 * A TabPane that adds the tabsimple style class when constructed.
 */
package com.vellelia.yes.fxapp.form.panel;

import javafx.scene.control.TabPane;

public class TabPanelImpl extends TabPane {

	public TabPanelImpl() {
		this.getStyleClass().add("tabsimple");
	}

}
