/*
 * Action handler that lets the user edit the aspect's formula text field in an expression editor
 * dialog and copies the result back.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class FormulaEditHandler implements EventHandler<ActionEvent> {
    
    private OIDFilterDesignAspect aspect;
    
    FormulaEditHandler(OIDFilterDesignAspect aspect) {
        this.aspect = aspect;
    }

    @Override
    public final void handle(ActionEvent event) {
        String title = StringTable.getString("General", "Formula");
        ExpEditorDialog dialog = new ExpEditorDialog(title, "", false);
        dialog.setText(this.aspect.formula.getText());
        dialog.showAndWait();
        // Cancelling the dialog leaves both the text field and the attribute untouched. On OK the
        // field is updated before fireAttributeChanged, so the field already holds the new text
        // when the change is reported.
        if (dialog.isOK()) {
            this.aspect.formula.setText(dialog.getText());
            this.aspect.fireAttributeChanged("formula", dialog.getText());
        }
    }

}
