package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.prop.editor.dialog.util.FieldsUtil;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.SearchComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * Picks the editor of a parameter's value from the row's source type: a text field for a constant
 * (0), a text with a formula button (1), a searchable list of the form's fields (2).
 */
final class QueryDefCellFactoryProvider implements ICellFactoryProvider {

	private impl_QueryDefDialog dialog = null;

	QueryDefCellFactoryProvider(impl_QueryDefDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final ICellFactory getCellFactory(int rowIndex, int columnIndex) {
		// The source type is read from the row on every call, so the editor follows a changed
		// source type at the next edit.
		int sourceType = TypeConvertor.toInteger(this.dialog.parameterModel.getCell(rowIndex, "sourceType").getValue());
		switch (sourceType) {
		case 1:
			return new TextButtonCellFactory();
		case 2:
			// The list of the form's fields is built again for each editor. This needs the
			// dialog's form to be a DesignForm2.
			return new SearchComboBoxCellFactory(
					new ComboBoxItemsProvider(FieldsUtil.getComboBoxDepFormFields((DesignForm2) this.dialog.form)));
		// Covers 0 and any other value, including an unset source type.
		default:
			return new TextFieldCellFactory();
		}
	}
}
