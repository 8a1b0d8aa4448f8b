/*
 * Opens an expression editor with the filter-condition title, filled with the dialog's condition
 * text, and waits until it closes. The text field is overwritten only when the editor ends with
 * OK, so cancelling keeps the old condition.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class GridColumnExpandFilterEditHandler implements EventHandler<ActionEvent> {

    GridColumnExpandFilterEditHandler(final impl_GridColumnExpandFilterDialog dialog) {
        this.dialog = dialog;
    }

    private impl_GridColumnExpandFilterDialog dialog;

    @Override
    public final void handle(final ActionEvent event) {
        final ExpEditorDialog editor = new ExpEditorDialog(StringTable.getString("Form", "FilterCondition"), this.dialog.formKey, false);
        editor.setShowText(this.dialog.conditionText.getText());
        editor.showAndWait();
        if (editor.isOK()) {
            this.dialog.conditionText.setText(editor.getShowText());
        }
    }
}
