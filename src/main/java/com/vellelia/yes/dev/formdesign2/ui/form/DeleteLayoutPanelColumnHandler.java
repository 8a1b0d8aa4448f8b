/*
 * Context-menu action that deletes a column from a grid layout panel: on click it reads the column
 * index from a cell identifier captured at construction and passes it, with the component, to the
 * builder's handler.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class DeleteLayoutPanelColumnHandler
  implements EventHandler<ActionEvent>
{
  private FormContextMenuBuilder builder;
  /**
   * Kept as Object and only cast to CellID when the item fires, so a value of another type shows
   * up as a ClassCastException at click time, and null fails on getColumnIndex.
   */
  private Object cellId;
  private BaseDesignComponent2 component;
  
  DeleteLayoutPanelColumnHandler(FormContextMenuBuilder builder, Object cellId, BaseDesignComponent2 component)
  {
    this.builder = builder;
    this.cellId = cellId;
    this.component = component;
  }
  
  @Override
  public final void handle(ActionEvent event)
  {
    CellID cid = (CellID)this.cellId;
    this.builder.handler.fireGridLayoutPanelDeleteColumn(this.component, cid.getColumnIndex());
  }
}
