/*
 * Deletes one attachment row when its action fires. The proxy is passed the attachment's form, the
 * row's path and the attachment's provider. The row is removed from the table only after that call
 * returns.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TableView;

final class AttachmentDeleteHandler
implements EventHandler<ActionEvent>
{
  private TableView table;
  private CxAttachment.Accessory accessory;

  AttachmentDeleteHandler(CxAttachment.Accessory accessory, TableView table)
  {
    this.accessory = accessory;
    this.table = table;
  }
  @Override
  public final void handle(final ActionEvent event)
  {
    try
    {
      // If the proxy call throws, the removal below is skipped, so the row stays in the table and
      // the throwable is only printed.
      this.accessory.attachment.proxy.deleteAttachment(this.accessory.attachment.form, this.accessory.path.get(), this.accessory.attachment.provider);
      this.table.getItems().remove(this.accessory);
    }
    catch(final Throwable e)
    {
      e.printStackTrace();
    }
  }
}
