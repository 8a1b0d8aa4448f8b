package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaUICheckRule;

/**
 * Copies the edits of the check rule grid into the MetaUICheckRule each row keeps as user data.
 */
final class UICheckRuleGridListener implements IEnGridListener {

	private impl_UICheckRuleCollectionDialog dialog = null;

	UICheckRuleGridListener(impl_UICheckRuleCollectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue,
			RefObject<String> message) {
		return true;
	}

	@Override
	public final void fireValueChanged(int rowIndex, int colIndex) {
		EnGridModel model = this.dialog.checkRuleModel;
		MetaUICheckRule item = (MetaUICheckRule) model.getRow(rowIndex).getUserData();
		String value = TypeConvertor.toString(model.getCell(rowIndex, colIndex).getValue());
		set(item, model.getColumn(colIndex).getKey(), value);
	}

	private static void set(MetaUICheckRule item, String columnKey, String value) {
		switch (columnKey) {
		case "description":
			item.setDescription(value);
			break;
		case "errorInfo":
			item.setErrorInfo(value);
			break;
		case "action":
			item.setContent(value);
			break;
		default:
			break;
		}
	}

	@Override
	public final boolean fireRowChanging(int rowIndex, boolean isInsert, boolean b1, boolean b2, boolean b3) {
		return true;
	}

	@Override
	public final void fireRowChanged(int rowIndex, boolean isInsert, boolean b1, boolean b2, boolean b3) {
		// A new row gets its item before any edit reads the row's user data.
		if (isInsert) {
			this.dialog.checkRuleModel.getRow(rowIndex).setUserData(new MetaUICheckRule());
		}
	}

	@Override
	public final void fireFocusRowChanged(int oldRow, int newRow) {
	}

	/**
	 * The "action" button opens the formula editor on the rule's script; the script is set on OK.
	 */
	@Override
	public final void fireButtonClicked(int rowIndex, int colIndex) {
		EnGridModel model = this.dialog.checkRuleModel;
		String columnKey = model.getColumn(colIndex).getKey();
		if (!"action".equals(columnKey)) {
			return;
		}
		MetaUICheckRule item = (MetaUICheckRule) model.getRow(rowIndex).getUserData();
		ExpEditorDialog editor = new ExpEditorDialog(StringTable.getString("General", "Formula"), this.dialog.form.getFormKey(), false);
		editor.setShowText(item.getContent());
		editor.showAndWait();
		if (editor.isOK()) {
			set(item, columnKey, editor.getShowText());
		}
	}
}
