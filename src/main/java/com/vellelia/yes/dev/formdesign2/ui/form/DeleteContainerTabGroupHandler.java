/*
 * Context-menu action bound to one component, which it passes to fireDeleteContainerTabGroup on
 * the builder's handler when the item fires.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class DeleteContainerTabGroupHandler implements EventHandler<ActionEvent> {

    private BaseDesignComponent2       component;
    private FormContextMenuBuilder     builder;

    DeleteContainerTabGroupHandler(FormContextMenuBuilder builder, BaseDesignComponent2 component) {
        this.builder = builder;
        this.component = component;
    }

    @Override
    public final void handle(ActionEvent actionEvent) {
    	 // Delegates entirely to the handler; this class adds no checks of its own.
    	 builder.handler.fireDeleteContainerTabGroup(this.component);
    }
}
