package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.LiteFormUtil;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaTabItem;

/**
 * Copies the edits of the tab item grid into the MetaTabItem each row keeps as user data.
 */
final class TabGroupItemsGridListener implements IEnGridListener {

	private impl_TabGroupItemsDialog dialog = null;

	TabGroupItemsGridListener(impl_TabGroupItemsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue,
			RefObject<String> message) {
		return true;
	}

	@Override
	public final void fireValueChanged(int rowIndex, int colIndex) {
		EnGridModel model = this.dialog.model;
		MetaTabItem item = (MetaTabItem) model.getRow(rowIndex).getUserData();
		String value = TypeConvertor.toString(model.getCell(rowIndex, colIndex).getValue());
		set(item, model.getColumn(colIndex).getKey(), value);
	}

	private static void set(MetaTabItem item, String columnKey, String value) {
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
			if (action == null) {
				action = new MetaBaseScript("Action");
				item.setAction(action);
			}
			action.setContent(value);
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
			this.dialog.model.getRow(rowIndex).setUserData(new MetaTabItem());
		}
	}

	@Override
	public final void fireFocusRowChanged(int oldRow, int newRow) {
	}

	/**
	 * The "action" button opens the formula editor on the cell's text; the text comes back on OK.
	 */
	@Override
	public final void fireButtonClicked(int rowIndex, int colIndex) {
		EnGridModel model = this.dialog.model;
		String columnKey = model.getColumn(colIndex).getKey();
		if (!"action".equals(columnKey)) {
			return;
		}
		MetaTabItem item = (MetaTabItem) model.getRow(rowIndex).getUserData();
		ExpEditorDialog editor = new ExpEditorDialog(StringTable.getString("General", "Formula"), LiteFormUtil.getLiteForm(this.dialog.object).getFormKey(), false);
		editor.setShowText(TypeConvertor.toString(model.getCell(rowIndex, colIndex).getValue()));
		editor.showAndWait();
		if (editor.isOK()) {
			model.setValue(rowIndex, colIndex, editor.getShowText(), false);
			set(item, columnKey, editor.getShowText());
		}
	}
}
