package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yigo.meta.form.MetaUICheckRule;

/**
 * Copies the edits of the check rule grid into the MetaUICheckRule each row keeps as user data; the
 * action button opens the formula editor on the rule's script.
 */
final class UICheckRuleGridListener extends RowItemGridListener<MetaUICheckRule> {

	private impl_UICheckRuleCollectionDialog dialog = null;

	UICheckRuleGridListener(impl_UICheckRuleCollectionDialog dialog) {
		super(() -> dialog.checkRuleModel, null, "action");
		this.dialog = dialog;
	}

	@Override
	protected MetaUICheckRule newItem() {
		return new MetaUICheckRule();
	}

	@Override
	protected void set(MetaUICheckRule item, String columnKey, String value) {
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
	protected String getFormKey() {
		return this.dialog.form.getFormKey();
	}

	@Override
	protected String getFormula(MetaUICheckRule item, Object cellValue) {
		return item.getContent();
	}

	@Override
	protected boolean showsFormula() {
		return false;
	}
}
