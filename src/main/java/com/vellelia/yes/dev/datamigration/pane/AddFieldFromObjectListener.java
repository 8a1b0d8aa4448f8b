/*
 * Turns a pick in a source object's hint combo box into an add-field command once the watched
 * boolean property changes to false. The selected item supplies both the key and the table. The
 * command runs through the editor of the canvas's design aspect, and then the combo is emptied.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.datamigration.pane.cmd.AddDMFieldBySourceObjectCmd;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class AddFieldFromObjectListener implements ChangeListener<Boolean> {
	private DataMigrationSourceObject sourceObject;

	AddFieldFromObjectListener(DataMigrationSourceObject sourceObject) {
		this.sourceObject = sourceObject;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final void changed(ObservableValue<? extends Boolean> value, Boolean oldValue, Boolean newValue) {
		Boolean b = newValue;
		BaseComboItem item = (BaseComboItem) this.sourceObject.hintCombo.getSelectionModel().getSelectedItem();

		// Acts only on a change to false while an item is selected; a change to true or an empty
		// selection does nothing.
		if (b || item == null) {
			return;
		}
		String key = (String) item.getValue();
		MetaTable table = (MetaTable) item.getMetaObject();
		AddDMFieldBySourceObjectCmd addDMFieldBySourceObjectCmd = new AddDMFieldBySourceObjectCmd(
				this.sourceObject.canvas, this.sourceObject, table, key);
		DoCmd.doCmd(this.sourceObject.canvas.getDesignAspect().getEditor(), this.sourceObject.canvas.getDesignAspect(),
				addDMFieldBySourceObjectCmd);
		// Clearing the text and the selection means a later change to false finds no item, so the
		// same field is not added twice.
		this.sourceObject.hintCombo.getEditor().setText(null);
		this.sourceObject.hintCombo.getSelectionModel().clearSelection();
	}
}
