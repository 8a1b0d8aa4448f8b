/*
 * Supplies FxDialog instances to code that asks the IDialogFactory interface for dialogs, passing
 * the owner straight through.
 */
package com.vellelia.yes.fxapp.form.control.dialog;

import com.vellelia.yigo.view.model.component.dialog.IDialog;
import com.vellelia.yigo.view.model.component.dialog.IDialogFactory;

public class FxDialogFactory implements IDialogFactory {

	@Override
	public IDialog create(Object owner) {
		return new FxDialog(owner);
	}

}
