/*
 * Context-menu action that opens a NewComponentDialog2 for the component and untyped data object
 * captured at construction, always passing true as the third argument, and calls showAndWait on
 * it.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentDialog2;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class NewComponentDialogHandler
  implements EventHandler<ActionEvent>
{
  private FormContextMenuBuilder builder;
  private BaseDesignComponent2 component;
  private Object data;

  NewComponentDialogHandler(FormContextMenuBuilder builder, BaseDesignComponent2 component, Object data)
  {
    this.builder = builder;
    this.component = component;
    this.data = data;
  }

  @Override
  public final void handle(ActionEvent event)
  {
    // A new dialog object is created on every click; the event itself plays no part in what the
    // dialog receives.
    new NewComponentDialog2(this.component, this.data, true).showAndWait();
  }
}
