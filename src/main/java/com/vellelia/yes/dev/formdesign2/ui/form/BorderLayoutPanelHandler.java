/*
 * Context-menu action that forwards one design component, fixed at construction, to the builder's
 * shared handler through fireToBorderLayoutPanel.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class BorderLayoutPanelHandler
  implements EventHandler<ActionEvent>
{
  private FormContextMenuBuilder builder;
  private BaseDesignComponent2 component;

  BorderLayoutPanelHandler(FormContextMenuBuilder builder, BaseDesignComponent2 component)
  {
    this.builder = builder;
    this.component = component;
  }

  @Override
  public final void handle(ActionEvent event)
  {
    // The builder's handler field is read when the item is clicked, not when this object is built,
    // so the call goes to whatever handler the builder holds at that moment.
    this.builder.handler.fireToBorderLayoutPanel(this.component);
  }
}
