/*
 * Supplies the condition grid with a combo box cell factory per row, choosing the choices by the
 * table that the row's condition target names. Each call builds a new factory from the dialog's
 * shared column key map, so the choices follow the map's current contents.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.meta.common.MetaConditionTarget;

import java.util.List;

final class ConditionCellFactoryProvider implements ICellFactoryProvider {

	private EnGridModel gridModel;
	private impl_ConditionDialog dialog;

	ConditionCellFactoryProvider(impl_ConditionDialog dialog, EnGridModel model) {
		this.dialog = dialog;
		this.gridModel = model;
	}

	/**
	 * Only the row is used to pick the choices, so every column of a row gets the same list of
	 * choices.
	 */
	public final ICellFactory getCellFactory(int row, int column) {
		// The row's user data must be a MetaConditionTarget or null; any other type makes this
		// cast throw ClassCastException.
		MetaConditionTarget target = (MetaConditionTarget) this.gridModel.getRow(row).getUserData();
		// A row with no target falls back to this empty key when the map is read.
		String tableKey = "";
		if (target != null) {
			tableKey = target.getTableKey();
		}
		// Offer the column keys of the row's target table as combo box choices
		return new ComboBoxCellFactory(new ComboBoxItemsProvider((List) this.dialog.columnKeyMap.get(tableKey)));
	}
}
