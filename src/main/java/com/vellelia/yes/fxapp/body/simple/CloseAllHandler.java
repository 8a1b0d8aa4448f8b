/*
 * Action handler that asks for confirmation before closing all tabs of a SimpleContainer. It
 * passes itself to CloseAllCallback so the callback can reach the container.
 */
package com.vellelia.yes.fxapp.body.simple;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yigo.view.model.component.dialog.DialogFactory;
import com.vellelia.yigo.view.model.component.dialog.IDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;

final class CloseAllHandler implements EventHandler<ActionEvent> {

	private Node node;

	final SimpleContainer container;

	CloseAllHandler(SimpleContainer container, Node node) {
		this.container = container;
		this.node = node;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		// The node is cast to Form for the message lookup, so it must be a Form. The callback is
		// registered for dialog event 0 only.
		IDialog dlg = DialogFactory.getInstance().create(this.node);
		dlg.setMessage(StringTable.getString((Form) this.node, "", "ConfirmCloseAll"));
		dlg.setType(1);
		dlg.regEventCallback(0, new CloseAllCallback(this));
		dlg.build();
		dlg.show();
	}

}
