/*
 * Connects a UI check-rule collection dialog to the property editor. getDialog builds it from the
 * property object and must run before the other methods use it. showInDialog stores the incoming
 * value and blocks until the dialog closes. OK replaces that value with the dialog content, shows
 * it in the inherited editor and flushes, so getResult returns either the edited or the original
 * value.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.formdialog;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.impl.impl_UICheckRuleCollectionDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class UICheckRuleCollectionDialog extends AbstractPropDialog{
	
	private Object value = null;
	private impl_UICheckRuleCollectionDialog impl = null;
	
	@Override
	public Dialog<ButtonType> getDialog(IPropContext propContext, IPropertyObject obj, Property property) {
		// Only the property object goes to the constructor; the context and property reach the
		// dialog later, through updateDialogContent.
		impl = new impl_UICheckRuleCollectionDialog(obj);
		
		impl.getOKBtn().setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				value = impl.getContent();
				editor.showInEditor(value);
				editor.flush();
			}
		});
		return impl;
	}

	@Override
	public void showInDialog(Object obj) {
		this.value = obj;
		impl.showContent(obj);
		impl.showAndWait();
	}

	@Override
	public Object getResult() {
		return value;
	}

	@Override
	public void updateDialogContent(IPropContext propContext, IPropertyObject obj, Property property, Object editValue) {
		// editValue is not used when rebinding.
		impl.updateDialogContent(propContext, obj, property);
	}
	
}
