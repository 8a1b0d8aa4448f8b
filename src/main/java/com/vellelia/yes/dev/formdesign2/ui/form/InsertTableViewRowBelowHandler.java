/*
 * Context-menu action bound to a component and a row that asks the builder's handler, through
 * fireInsertTableViewRow, for a new row below that row.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class InsertTableViewRowBelowHandler implements EventHandler<ActionEvent> {
    private BaseDesignComponent2   component;
    private int                    row;
    private FormContextMenuBuilder builder;

    InsertTableViewRowBelowHandler(FormContextMenuBuilder builder, BaseDesignComponent2 component, int row) {
        this.builder = builder;
        this.component = component;
        this.row = row;
    }

    @Override
    public final void handle(ActionEvent actionEvent) {
        // Passes row + 1, so row 4 gives index 5, where InsertTableViewRowHandler passes the row
        // itself.
        builder.handler.fireInsertTableViewRow(this.component, this.row + 1);
    }
}
