/*
 * Opens a new EncryptAppDialog for the workspace each time the action fires, titled with the
 * General/EncryptApp string, and calls showAndWait on it.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.dev.build.EncryptAppDialog;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class EncryptAppHandler implements EventHandler<ActionEvent> { 
	
	private DesignWorkspace workspace;
	
	EncryptAppHandler(DesignWorkspace act) {
		this.workspace = act;
	}

	@Override
	public final void handle(ActionEvent event) {
		new EncryptAppDialog(this.workspace, StringTable.getString("General", "EncryptApp")).showAndWait();
	}
	
}
