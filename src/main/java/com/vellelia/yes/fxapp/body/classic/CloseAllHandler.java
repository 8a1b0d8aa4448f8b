/*
 * Asks for confirmation before closing all tabs, building a dialog whose callback clears the
 * container's tabs.
 */
package com.vellelia.yes.fxapp.body.classic;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yigo.view.model.component.dialog.DialogFactory;
import com.vellelia.yigo.view.model.component.dialog.IDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;

final class CloseAllHandler implements EventHandler<ActionEvent> {
	final ClassicContainer container;
	private Node node;
	
	CloseAllHandler(ClassicContainer container, Node node) {
		this.container = container;
		this.node = node;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		IDialog dialog = DialogFactory.getInstance().create(this.node);
		// The node must be a Form, otherwise this cast throws ClassCastException before any dialog
		// is shown.
		dialog.setMessage(StringTable.getString((Form)this.node, "", "ConfirmCloseAll"));
		dialog.setType(1);
		// The tabs are cleared only when the dialog fires event 0; showing the dialog alone
		// changes nothing.
		dialog.regEventCallback(0, new ClearTabsCallback(this));
		dialog.build();
		dialog.show();
	}
}
