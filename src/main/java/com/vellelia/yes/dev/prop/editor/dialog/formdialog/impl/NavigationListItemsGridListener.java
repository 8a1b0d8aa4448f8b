/*
 * Vetoes edits of the key column that the dialog's checkKeyRepeatOrNull rejects, showing its
 * prompt; edits of all other columns pass.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * Refuses an empty or repeated key in the navigation item grid, with the dialog's prompt.
 */
final class NavigationListItemsGridListener extends UniqueKeyGridListener {

	private impl_NavigationListItemsDialog dialog = null;

	NavigationListItemsGridListener(impl_NavigationListItemsDialog dialog) {
		// No key column goes to the base class; this class does its own key check below.
		super(() -> dialog.model, null);
		this.dialog = dialog;
	}

	@Override
	public final boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue,
			RefObject<String> message) {
		if (!"key".equals(this.dialog.model.getColumn(colIndex).getKey())) {
			return true;
		}
		// A non-null prompt means the key is refused; returning false vetoes the change.
		String prompt = this.dialog.checkKeyRepeatOrNull(TypeConvertor.toString(newValue), rowIndex, colIndex);
		if (prompt != null) {
			DialogUtil.showPromptDialog(prompt);
			return false;
		}
		return true;
	}
}
