/*
 * Context-menu action bound to one design component: when the menu item fires, it ignores the
 * event and passes that component to fireAddContainerTabGroup on the builder's handler.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class AddContainerTabGroupHandler implements EventHandler<ActionEvent> {

    /**
     * Captured at construction and never changed, so each menu item needs its own handler
     * instance.
     */
    private BaseDesignComponent2       component;
    private FormContextMenuBuilder     builder;

    AddContainerTabGroupHandler(FormContextMenuBuilder builder, BaseDesignComponent2 component) {
        this.builder = builder;
        this.component = component;
    }

    @Override
    public final void handle(ActionEvent actionEvent) {
    	builder.handler.fireAddContainerTabGroup(this.component);
    }
}
