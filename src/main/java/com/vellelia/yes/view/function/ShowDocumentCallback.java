/*
 * Form callback that OpenBillFunction registers under "ShowDocument" on the form it opens; when
 * run, it resets the UI status of the calling form it was created with.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormCallback;

final class ShowDocumentCallback implements IFormCallback {
	private OpenBillFunction owner;
	private IForm form;

	ShowDocumentCallback(OpenBillFunction owner, IForm form) {
		this.owner = owner;
		this.form = form;
	}

	@Override
	public final void doTask(IForm childForm, Object[] params) throws Throwable {
		this.form.resetUIStatus(4);
	}
}
