/*
 * Keeps the group-head check box exclusive with the group-tail one. Selecting the head clears the
 * tail, while clearing the head leaves the tail as it is.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class GroupHeadActionHandler
    implements EventHandler<ActionEvent>
{

    private impl_ConditionDialog dialog;

    GroupHeadActionHandler(impl_ConditionDialog conditionDialog)
    {
        dialog = conditionDialog;
    }

    public final void handle(ActionEvent event)
    {
        if(dialog.groupHeadChb.isSelected())
            dialog.groupTailChb.setSelected(false);
    }
}
