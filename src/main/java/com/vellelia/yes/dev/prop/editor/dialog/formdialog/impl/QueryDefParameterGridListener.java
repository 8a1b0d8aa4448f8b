/*
 * Every row of the dialog's parameterModel is tied to a MetaParameter: fireRowChanged attaches one
 * on insert and copies its default source and data types into the cells, fireValueChanged then
 * updates it column by column, and the Value button opens the formula editor whose accepted text
 * goes through the same setValue routing as a typed value. No edit or row change is ever vetoed.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaParameter;

/**
 * Copies the edits of the parameter grid into the MetaParameter each row keeps as user data; the
 * value goes to the constant, the formula or the field key by the row's source type.
 */
final class QueryDefParameterGridListener implements IEnGridListener {

	private impl_QueryDefDialog dialog = null;

	QueryDefParameterGridListener(impl_QueryDefDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue,
			RefObject<String> message) {
		return true;
	}

	@Override
	public final void fireValueChanged(int rowIndex, int colIndex) {
		EnGridModel model = this.dialog.parameterModel;
		// Relies on the row already carrying a MetaParameter, which fireRowChanged sets for
		// inserted rows.
		MetaParameter parameter = (MetaParameter) model.getRow(rowIndex).getUserData();
		Object value = model.getCell(rowIndex, colIndex).getValue();
		switch (model.getColumn(colIndex).getKey()) {
		case "sourceType":
			// The source type is stored before the Value cell is cleared, so a later Value edit is
			// routed by the new type.
			parameter.setSourceType(TypeConvertor.toInteger(value));
			// A value of the former source type does not fit the new one.
			model.setValue(rowIndex, "Value", null, false);
			break;
		case "Value":
			setValue(parameter, TypeConvertor.toString(value));
			break;
		case "DataType":
			parameter.setDataType(TypeConvertor.toInteger(value));
			break;
		case "Description":
			parameter.setDescription(TypeConvertor.toString(value));
			break;
		default:
			break;
		}
	}

	/**
	 * Routes the text by the parameter's current source type: with type 2, "A" becomes the field
	 * key; with 1, the formula; with 0 or any other, the constant value.
	 */
	private static void setValue(MetaParameter parameter, String value) {
		switch (parameter.getSourceType()) {
		case 1:
			parameter.setFormula(value);
			break;
		case 2:
			parameter.setFieldKey(value);
			break;
		default:
			parameter.setValue(value);
			break;
		}
	}

	@Override
	public final boolean fireRowChanging(int rowIndex, boolean isInsert, boolean remove, boolean up, boolean down) {
		return true;
	}

	@Override
	public final void fireRowChanged(int rowIndex, boolean isInsert, boolean remove, boolean up, boolean down) {
		// A new row gets its parameter before any edit reads the row's user data.
		if (isInsert) {
			MetaParameter parameter = new MetaParameter();
			this.dialog.parameterModel.getRow(rowIndex).setUserData(parameter);
			// The cells start from the new parameter's own defaults, so grid and parameter agree
			// before the first edit.
			this.dialog.parameterModel.setValue(rowIndex, "sourceType", parameter.getSourceType(), false);
			this.dialog.parameterModel.setValue(rowIndex, "DataType", parameter.getDataType(), false);
		}
	}

	@Override
	public final void fireFocusRowChanged(int oldRow, int newRow) {
	}

	@Override
	public final void fireButtonClicked(int rowIndex, int colIndex) {
		EnGridModel model = this.dialog.parameterModel;
		// Buttons of other columns are ignored.
		if (!"Value".equals(model.getColumn(colIndex).getKey())) {
			return;
		}
		ExpEditorDialog editor = new ExpEditorDialog(StringTable.getString("General", "Formula"),
				this.dialog.form.getFormKey(), false);
		editor.setShowText(TypeConvertor.toString(model.getCell(rowIndex, colIndex).getValue()));
		editor.showAndWait();
		// On cancel neither the cell nor the parameter changes.
		if (editor.isOK()) {
			model.setValue(rowIndex, colIndex, editor.getShowText(), false);
			setValue((MetaParameter) model.getRow(rowIndex).getUserData(), editor.getShowText());
		}
	}
}
