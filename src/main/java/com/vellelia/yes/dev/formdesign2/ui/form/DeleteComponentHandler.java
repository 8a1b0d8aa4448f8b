/*
 * Context-menu action that passes the component it was built with to fireDeleteComponent on the
 * builder's handler; the action event is not used.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class DeleteComponentHandler implements EventHandler<ActionEvent> {

    /**
     * Fixed per instance, so the menu needs one handler for each target component.
     */
    private BaseDesignComponent2       component;
    private FormContextMenuBuilder     builder;

    DeleteComponentHandler(FormContextMenuBuilder builder, BaseDesignComponent2 component) {
        this.builder = builder;
        this.component = component;
    }

    @Override
    public final void handle(ActionEvent actionEvent) {
        builder.handler.fireDeleteComponent(this.component);
    }
}
