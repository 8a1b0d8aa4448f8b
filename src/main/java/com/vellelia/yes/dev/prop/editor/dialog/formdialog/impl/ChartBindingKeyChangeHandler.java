/*
 * Handles an action on the dialog's binding-key combo box. A non-empty key is passed to the dialog
 * and unlocks the grid and the category-key combo. A null or empty key locks both. Either way the
 * dialog then re-checks its OK button.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class ChartBindingKeyChangeHandler implements EventHandler<ActionEvent> {

    ChartBindingKeyChangeHandler(impl_ChartDataSourceDialog dialog) {
        this.dialog = dialog;
    }

    private impl_ChartDataSourceDialog dialog;

    @Override
    public final void handle(ActionEvent event) {
        String bindingKey = TypeConvertor.toString(this.dialog.bindingKeyCmb.getEditorValue());
        if (bindingKey != null && !bindingKey.isEmpty()) {
            this.dialog.fireBindingKeyChanged(bindingKey);
            this.dialog.grid.setEditable(true);
            this.dialog.categoryDataKeyCmb.setDisable(false);
        } else {
            this.dialog.grid.setEditable(false);
            this.dialog.categoryDataKeyCmb.setDisable(true);
        }
        // This runs on both branches so the OK button follows the key just chosen or cleared.
        this.dialog.setOKBtnDisable();
    }
}
