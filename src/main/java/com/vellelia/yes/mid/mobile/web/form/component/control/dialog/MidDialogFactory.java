/*
 * Creates a new MidDialog for each call and passes the owner object on unchanged.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control.dialog;

import com.vellelia.yigo.view.model.component.dialog.IDialog;
import com.vellelia.yigo.view.model.component.dialog.IDialogFactory;

public class MidDialogFactory implements IDialogFactory {

	@Override
	public IDialog create(Object owner) {
		return new MidDialog(owner);
	}

}
