/*
 * Context-menu action that hands the component captured at construction to the builder's handler
 * with fireToWizardPanel, reading nothing from the event.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class WizardPanelHandler
  implements EventHandler<ActionEvent>
{
  private FormContextMenuBuilder builder;
  private BaseDesignComponent2 component;
  
  WizardPanelHandler(FormContextMenuBuilder builder, BaseDesignComponent2 component)
  {
    this.builder = builder;
    this.component = component;
  }
  
  @Override
  public final void handle(ActionEvent event)
  {
    // The builder's handler field is dereferenced at click time, so a null handler then throws
    // here rather than at construction.
    this.builder.handler.fireToWizardPanel(this.component);
  }
}
