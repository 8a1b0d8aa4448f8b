/*
 * Maps each tab item grid column key to the matching MetaTabItem setter and leaves row handling to
 * RowItemGridListener. The base class gets a supplier of the dialog's model, and the form key
 * comes from the lite form of the dialog's edited object.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.dev.prop.editor.dialog.formdialog.LiteFormUtil;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaTabItem;

/**
 * Copies the edits of the tab item grid into the MetaTabItem each row keeps as user data; the
 * action button opens the formula editor.
 */
final class TabGroupItemsGridListener extends RowItemGridListener<MetaTabItem> {

	private impl_TabGroupItemsDialog dialog = null;

	TabGroupItemsGridListener(impl_TabGroupItemsDialog dialog) {
		// The lambda reads dialog.model each time it runs, so a model the dialog sets after this
		// constructor is still the one used.
		super(() -> dialog.model, null, "action");
		this.dialog = dialog;
	}

	@Override
	protected MetaTabItem newItem() {
		return new MetaTabItem();
	}

	@Override
	protected void set(MetaTabItem item, String columnKey, String value) {
		switch (columnKey) {
		case "text":
			item.setText(value);
			break;
		case "icon":
			item.setIcon(value);
			break;
		case "selectedIcon":
			item.setSelectedIcon(value);
			break;
		case "formKey":
			item.setFormKey(value);
			break;
		case "action":
			MetaBaseScript action = item.getAction();
			// A tab item may have no action script yet, so one named "Action" is created and
			// attached first; without it the first edit of an empty action cell would have nowhere
			// to go.
			if (action == null) {
				action = new MetaBaseScript("Action");
				item.setAction(action);
			}
			action.setContent(value);
			break;
		// Unknown column keys are ignored.
		default:
			break;
		}
	}

	@Override
	protected String getFormKey() {
		return LiteFormUtil.getLiteForm(this.dialog.object).getFormKey();
	}
}
