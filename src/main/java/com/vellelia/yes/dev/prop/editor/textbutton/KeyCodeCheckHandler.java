/*
 * Action handler on each KeyCodeDialog check box. After any toggle it rebuilds the joined key
 * string from all ticked boxes and shows it in the dialog's label.
 */
package com.vellelia.yes.dev.prop.editor.textbutton;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class KeyCodeCheckHandler implements EventHandler<ActionEvent>  {
	private KeyCodeDialog dialog;
	
	KeyCodeCheckHandler(KeyCodeDialog dialog) {
		this.dialog = dialog;
	}

    @Override
    public final void handle(ActionEvent event) {
		String key = dialog.getSelectValue(); 
		dialog.value.setText(key);
    }
}
