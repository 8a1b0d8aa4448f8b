/*
 * Context-menu action bound to a component and a row index, both captured when the menu is built;
 * firing it passes them to fireDeleteTableViewRow on the builder's handler.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class DeleteTableViewRowHandler implements EventHandler<ActionEvent> {

    private BaseDesignComponent2   component;
    /**
     * Passed on as is, unlike InsertTableViewRowBelowHandler, which adds one; a row that changes
     * after the menu is built is not seen.
     */
    private int                                 row;
    private FormContextMenuBuilder builder;

    DeleteTableViewRowHandler(FormContextMenuBuilder builder, BaseDesignComponent2 component, int row) {
        this.builder = builder;
        this.component = component;
        this.row = row;
    }

    @Override
    public final void handle(ActionEvent actionEvent) {
        builder.handler.fireDeleteTableViewRow(this.component, this.row);
    }
}
