package com.vellelia.yes.dev.permissionfilter.tools;

import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * Picks the editor of a parameter's value from the row's source type: a text field for a constant
 * (0), a text with a formula button (1).
 */
final class ValueCellFactoryProvider implements ICellFactoryProvider {

	private PermissionQueryDefDialog dialog = null;

	ValueCellFactoryProvider(PermissionQueryDefDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final ICellFactory getCellFactory(int rowIndex, int columnIndex) {
		// columnIndex is ignored; the row's current sourceType decides, so changing it swaps the
		// Value editor. Any type but 1 gets a plain text field.
		int sourceType = TypeConvertor.toInteger(this.dialog.parameterModel.getCell(rowIndex, "sourceType").getValue());
		if (sourceType == 1) {
			return new TextButtonCellFactory();
		}
		return new TextFieldCellFactory();
	}
}
