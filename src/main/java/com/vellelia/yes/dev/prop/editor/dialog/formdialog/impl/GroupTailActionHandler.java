/*
 * Keeps the group-tail check box exclusive with the group-head one. Selecting the tail clears the
 * head, while clearing the tail leaves the head unchanged.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class GroupTailActionHandler
    implements EventHandler<ActionEvent>
{

    private impl_ConditionDialog dialog;

    GroupTailActionHandler(impl_ConditionDialog conditionDialog)
    {
        dialog = conditionDialog;
    }

    public final void handle(ActionEvent event)
    {
        if(dialog.groupTailChb.isSelected())
            dialog.groupHeadChb.setSelected(false);
    }
}
