/*
 * Adds a field to a data migration source table from the column picked in its hint combo box, once
 * the watched boolean property changes to false. The item's meta object is the column and its
 * value is the table alias, and both go into a command run through the design aspect's editor.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.datamigration.pane.cmd.AddDMFieldByTableCmd;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class AddFieldFromTableListener implements ChangeListener<Boolean> {
	private DataMigrationSourceTable table;

	AddFieldFromTableListener(DataMigrationSourceTable table) {
		this.table = table;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final void changed(ObservableValue<? extends Boolean> value, Boolean oldValue, Boolean newValue) {
		Boolean b = newValue;
		BaseComboItem item = (BaseComboItem) this.table.hintCombo.getSelectionModel().getSelectedItem();
		// A change to true, or no selection, leaves the table untouched.
		if (b || item == null) {
			return;
		}
		MetaColumn column = (MetaColumn) item.getMetaObject();
		String tableAlias = (String) item.getValue();
		AddDMFieldByTableCmd addDMFieldByTableCmd = new AddDMFieldByTableCmd(this.table, this.table.canvas, column,
				tableAlias);
		DoCmd.doCmd(this.table.canvas.getDesignAspect().getEditor(), this.table.canvas.getDesignAspect(),
				addDMFieldByTableCmd);
		// Emptying the combo afterwards keeps the same column from being added again on the next
		// change.
		this.table.hintCombo.getEditor().setText(null);
		this.table.hintCombo.getSelectionModel().clearSelection();
	}
}
