/*
 * Adds a field to a target table when its hint combo's boolean property changes to false while an
 * item is selected. The item's meta object gives the MetaColumn and its value the table key. These
 * build an AddDMFieldByTableCmd that is executed via DoCmd.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.datamigration.pane.cmd.AddDMFieldByTableCmd;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TargetTableHintListener implements ChangeListener<Boolean> {
    private DataMigrationTargetTable table;

    TargetTableHintListener(DataMigrationTargetTable table) {
        this.table = table;
    }

    public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        @SuppressWarnings("unchecked")
        BaseComboItem selItem = (BaseComboItem) this.table.hintCombo.getSelectionModel().getSelectedItem();
        // Nothing happens on a change to true or when no item is selected, so closing the combo
        // without a choice adds no field.
        if (!newValue && selItem != null) {
            MetaColumn col = (MetaColumn) selItem.getMetaObject();
            String tableKey = (String) selItem.getValue();

            AddDMFieldByTableCmd addCmd = new AddDMFieldByTableCmd(this.table, this.table.canvas, col, tableKey);
            DoCmd.doCmd(this.table.canvas.getDesignAspect().getEditor(), this.table.canvas.getDesignAspect(), addCmd);

            // Clearing the editor text and the selection afterwards leaves the combo blank, ready
            // for the next column.
            this.table.hintCombo.getEditor().setText(null);
            this.table.hintCombo.getSelectionModel().clearSelection();
        }
    }
}
