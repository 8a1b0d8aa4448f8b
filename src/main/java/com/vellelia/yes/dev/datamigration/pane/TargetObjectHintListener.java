/*
 * Adds fields to a target object when its hint combo's boolean property turns false while an item
 * is selected. The item's value supplies the table key and its meta object the MetaTable. Both go
 * into an AddDMFieldByTargetObjectCmd run through DoCmd, and afterwards the combo's text and
 * selection are cleared.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.datamigration.pane.cmd.AddDMFieldByTargetObjectCmd;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TargetObjectHintListener implements ChangeListener<Boolean> {
    private DataMigrationTargetObject object;

    TargetObjectHintListener(DataMigrationTargetObject object) {
        this.object = object;
    }

    public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        @SuppressWarnings("unchecked")
        BaseComboItem selItem = (BaseComboItem) this.object.hintCombo.getSelectionModel().getSelectedItem();
        // The command runs only on the change to false and only with a selection, so a change to
        // true or a false change with nothing picked adds nothing.
        if (!newValue && selItem != null) {
            String tableKey = (String) selItem.getValue();
            MetaTable metaTable = (MetaTable) selItem.getMetaObject();
            AddDMFieldByTargetObjectCmd addCmd = new AddDMFieldByTargetObjectCmd(this.object.canvas, this.object, metaTable, tableKey);
            DoCmd.doCmd(this.object.canvas.getDesignAspect().getEditor(), this.object.canvas.getDesignAspect(), addCmd);
            // Resetting the editor text and then the selection leaves the combo empty for the next
            // pick.
            this.object.hintCombo.getEditor().setText(null);
            this.object.hintCombo.getSelectionModel().clearSelection();
        }
    }
}
