/*
 * Context-menu action that opens an AddVestComponentDialog for the component and the untyped data
 * object fixed at construction, then calls showAndWait on it; the ActionEvent passed to handle is
 * never read.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.vestdesign.tool.AddVestComponentDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class AddVestComponentDialogHandler
  implements EventHandler<ActionEvent>
{
  private FormContextMenuBuilder builder;
  private BaseDesignComponent2 component;
  private Object data;

  AddVestComponentDialogHandler(FormContextMenuBuilder builder, BaseDesignComponent2 component, Object data)
  {
    this.builder = builder;
    this.component = component;
    this.data = data;
  }

  @Override
  public final void handle(ActionEvent event)
  {
    // A fresh dialog object is built on every click rather than reused, and -1 is handed through
    // unchanged as its third argument.
    new AddVestComponentDialog(this.component, this.data, -1).showAndWait();
  }
}
