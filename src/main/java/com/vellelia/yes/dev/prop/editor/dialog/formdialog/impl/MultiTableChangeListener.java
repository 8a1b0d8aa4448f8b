/*
 * Enables the dialog's target grid only while the multi-table check box is selected.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class MultiTableChangeListener
    implements ChangeListener<Boolean>
{

    private impl_ConditionDialog dialog;

    MultiTableChangeListener(impl_ConditionDialog conditionDialog)
    {
        dialog = conditionDialog;
    }

    public final void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue)
    {
        // The handler reads the check box state directly instead of newValue, so the grid follows
        // what the box shows when the listener runs.
        dialog.targetGrid.setDisable(!dialog.multiTable.isSelected());
    }
}
