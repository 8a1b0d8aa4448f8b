/*
 * On an action event, passes its grid model to the dialog's rowHeightChangeHandler.
 * RowHeightFocusHandler makes the same call when focus leaves the height field.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tool;

import com.vellelia.yes.fxwd.engrid.model.EnGridModel;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class RowHeightActionHandler implements EventHandler<ActionEvent> {
    private EnGridModel model;
    private SetLayoutPropertyDialog dialog;

    RowHeightActionHandler(SetLayoutPropertyDialog dialog, EnGridModel model) {
        super();
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public final void handle(ActionEvent event) {
        this.dialog.rowHeightChangeHandler(this.model);
    }
}
