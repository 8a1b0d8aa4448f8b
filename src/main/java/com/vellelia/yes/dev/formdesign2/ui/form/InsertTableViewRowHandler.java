/*
 * Context-menu action bound to a component and a row captured when the menu is built, passing both
 * unchanged to fireInsertTableViewRow on the builder's handler.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class InsertTableViewRowHandler implements EventHandler<ActionEvent> {
    private BaseDesignComponent2   component;
    private int                    row;
    private FormContextMenuBuilder builder;

    InsertTableViewRowHandler(FormContextMenuBuilder builder, BaseDesignComponent2 component, int row) {
        this.builder = builder;
        this.component = component;
        this.row = row;
    }

    @Override
    public final void handle(ActionEvent actionEvent) {
        // Same call as InsertTableViewRowBelowHandler without the + 1, so the index is the clicked
        // row's own.
        builder.handler.fireInsertTableViewRow(this.component, this.row);
    }
}
