/*
 * Picks the cell editor for a cell of impl_DataMigrationTableDialog's grid from the integer stored
 * in that row's "dmfieldType" cell.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.SearchComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yigo.common.util.TypeConvertor;

final class DataMigrationCellFactoryProvider implements ICellFactoryProvider {
	
	private impl_DataMigrationTableDialog dialog;
	
	DataMigrationCellFactoryProvider(impl_DataMigrationTableDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final ICellFactory getCellFactory(int row, int col) {
		// Only the row matters here; every column of a row gets the same kind of editor.
		int fieldType = TypeConvertor.toInteger(this.dialog.model.getCell(row, "dmfieldType").getValue());
		ICellFactory cellFactory = null;
		
		// the cell editor depends on the row's field type
		switch (fieldType) {
			// Type 0 gets a searchable combo box filled from the dialog's getItems, and type 2
			// gets a plain text field. Any other value returns null.
			case 0: {
				cellFactory = new SearchComboBoxCellFactory(new ComboBoxItemsProvider(this.dialog.getItems()));
				break;
			}				
			case 2: {
				cellFactory = new TextFieldCellFactory();
				break;
			}
		}
		return cellFactory;
	}
}
