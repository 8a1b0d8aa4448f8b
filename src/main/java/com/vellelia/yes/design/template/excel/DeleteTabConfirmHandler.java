/*
 * Shows a modal confirmation before a tab is removed and consumes the event unless the user
 * answers with the OK button, so the removal goes ahead only when it is confirmed.
 */
package com.vellelia.yes.design.template.excel;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.template.base.i18n.StringTable;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

/**
 * 删除TabConfirmHandler
 *
 */
final class DeleteTabConfirmHandler implements EventHandler<Event> {

    /**所属的Tab*/
    private ExcelTableTab tab = null;

    /**
     * constructor
     *
     * @param tab 所属的Tab
     */
    DeleteTabConfirmHandler(ExcelTableTab tab) {
        this.tab = tab;
    }

    @Override
    public final void handle(Event event) {
        Dialog<ButtonType> dialog = DialogUtil.showConfirmDialog(StringTable.getString("Grid", "DeleteAfterCannotBeRevokedForDataTableTab"));
        dialog.showAndWait();
        // After showAndWait returns, getResult holds the button that closed the dialog; any answer
        // other than OK_DONE, such as cancel, consumes the event so the tab stays.
        if (dialog.getResult().getButtonData() != ButtonData.OK_DONE) {
            event.consume();
        }
    }

}
