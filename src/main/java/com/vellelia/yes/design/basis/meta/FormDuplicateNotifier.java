/*
 * Runnable that shows a prompt dialog naming the project key, the form key and two localized
 * "Common" strings, used when a form key repeats.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.i18n.StringTable;
import com.vellelia.yigo.meta.form.MetaFormProfile;

class FormDuplicateNotifier implements Runnable {
	final MetaFormProfile formProfile;
	final FormSAXListener listener;

	FormDuplicateNotifier(FormSAXListener listener, MetaFormProfile profile) {
		this.listener = listener;
		this.formProfile = profile;
	}

	@Override
	public void run() {
		// The text is built as project key, ProjectBill text, form key and Repeate text, joined by
		// single spaces.
		String projectBillStr = StringTable.getString("Common", "ProjectBill");
		String repeatStr = StringTable.getString("Common", "Repeate");
		DialogUtil.showPromptDialog(listener.loader.getMetaProject().getKey() + " " + projectBillStr + " "
				+ formProfile.getKey() + " " + repeatStr);
	}
}
