/*
 * Handles a button click by reading the click script from the source's MetaButton and evaluating
 * it on the form given at construction. A missing or empty script does nothing. A failing script
 * is printed and shown in an exception dialog owned by the form.
 */
package com.vellelia.yes.fxapp.ui.handle;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.IEventHandler;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaButton;

/**
 * Runs a button's click script on its form.
 */
public class ButtonHandler implements IEventHandler {
	private Form form;

	public ButtonHandler(Form form) {
		this.form = form;
	}

	@Override
	public void click(BaseComponent source) {
		// Precondition: the source's meta object is a MetaButton. The cast sits outside the try,
		// so it is not covered by the dialog.
		MetaBaseScript onClick = ((MetaButton) source.getMetaObject()).getOnClick();
		if (onClick == null || onClick.isEmpty()) {
			return;
		}
		try {
			form.eval(onClick.getType(), onClick.getContent());
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(form, e);
		}
	}
}
