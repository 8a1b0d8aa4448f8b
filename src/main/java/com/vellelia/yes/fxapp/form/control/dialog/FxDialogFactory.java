/*
 * Supplies FxDialog instances for the given owner through the view model's dialog factory
 * interface.
 */
package com.vellelia.yes.fxapp.form.control.dialog;

import com.vellelia.yigo.view.model.component.dialog.IDialog;
import com.vellelia.yigo.view.model.component.dialog.IDialogFactory;

public class FxDialogFactory implements IDialogFactory {
	@Override
	public IDialog create(Object owner) {
		return new FxDialog( owner );
	}
	
}
