package com.vellelia.yes.mid.web.form.component.control.dialog;

import com.vellelia.yigo.view.model.component.dialog.IDialog;
import com.vellelia.yigo.view.model.component.dialog.IDialogFactory;

/**
 * Returns a new MidDialog for every call, bound to the given owner.
 */
public class MidDialogFactory implements IDialogFactory {

	@Override
	public IDialog create(Object owner) {
		return new MidDialog(owner);
	}
}
