package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.LiteFormUtil;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapEvent;

/**
 * Copies the edits of the map event grid into the MetaMapEvent each row keeps as user data; event keys stay unique, case ignored.
 */
final class MapDrawEventGridListener implements IEnGridListener {

	private impl_MapDrawEventCollectionDialog dialog = null;

	MapDrawEventGridListener(impl_MapDrawEventCollectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue,
			RefObject<String> message) {
		EnGridModel model = this.dialog.model;
		if (!"key".equals(model.getColumn(colIndex).getKey())) {
			return true;
		}
		String newKey = TypeConvertor.toString(newValue);
		// Blank keys are not compared; the dialog drops such rows.
		if (newKey.isEmpty()) {
			return true;
		}
		for (int i = 0; i < model.getRowCount(); i++) {
			if (i != rowIndex && newKey.equalsIgnoreCase(TypeConvertor.toString(model.getCell(i, colIndex).getValue()))) {
				DialogUtil.showPromptDialog(StringTable.getString("General", "RepeatKey"));
				return false;
			}
		}
		return true;
	}

	@Override
	public final void fireValueChanged(int rowIndex, int colIndex) {
		EnGridModel model = this.dialog.model;
		MetaMapEvent item = (MetaMapEvent) model.getRow(rowIndex).getUserData();
		String value = TypeConvertor.toString(model.getCell(rowIndex, colIndex).getValue());
		set(item, model.getColumn(colIndex).getKey(), value);
	}

	private static void set(MetaMapEvent item, String columnKey, String value) {
		switch (columnKey) {
		case "key":
			item.setKey(value);
			break;
		case "content":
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
			this.dialog.model.getRow(rowIndex).setUserData(new MetaMapEvent());
		}
	}

	@Override
	public final void fireFocusRowChanged(int oldRow, int newRow) {
	}

	/**
	 * The "content" button opens the formula editor on the cell's text; the text comes back on OK.
	 */
	@Override
	public final void fireButtonClicked(int rowIndex, int colIndex) {
		EnGridModel model = this.dialog.model;
		String columnKey = model.getColumn(colIndex).getKey();
		if (!"content".equals(columnKey)) {
			return;
		}
		MetaMapEvent item = (MetaMapEvent) model.getRow(rowIndex).getUserData();
		ExpEditorDialog editor = new ExpEditorDialog(StringTable.getString("General", "Formula"), LiteFormUtil.getLiteForm(this.dialog.object).getFormKey(), false);
		editor.setShowText(TypeConvertor.toString(model.getCell(rowIndex, colIndex).getValue()));
		editor.showAndWait();
		if (editor.isOK()) {
			model.setValue(rowIndex, colIndex, editor.getShowText(), false);
			set(item, columnKey, editor.getShowText());
		}
	}
}
