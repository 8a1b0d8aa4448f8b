/*
 * Acts as the JavaFX action listener for toolbar buttons, so one instance can serve every button
 * on a form. It reads the button from the event source and runs the click script from that
 * button's metadata on the form.
 */
package com.vellelia.yes.fxapp.ui.handle;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.bar.widget.ToolBarButton;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaButton;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

public class ToolBarButtonHandler implements EventHandler<ActionEvent> {
	
	private Form form;
	
	public ToolBarButtonHandler(Form form) {
		this.form = form;
	}
	
	@Override
	public void handle(ActionEvent event) {
		
		// The event source must be a ToolBarButton, or this cast throws.
		ToolBarButton button = (ToolBarButton)event.getSource();
		
		MetaButton metaButton = (MetaButton)button.getMetaObject();
		MetaBaseScript onClick = metaButton.getOnClick();
		// A missing or empty script ends the handler silently.
		if(onClick == null || onClick.isEmpty()) {
			return;
		}
		
		try {
			form.eval(onClick.getType(), onClick.getContent());
		} catch (Throwable e) {
			ExceptionDialog.showException(form, e);
			e.printStackTrace();
		}
	}
	
}
