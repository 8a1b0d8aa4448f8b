/*
 * Forwards each action event to the property dialog's save method; the event object itself is not
 * passed along.
 */
package com.vellelia.yes.dev.runmode;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * 保存设置
 */
final class SaveActionHandler implements EventHandler<ActionEvent> {
  private DBPropertyDialog dialog;

  SaveActionHandler(DBPropertyDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void handle(ActionEvent event) {
    dialog.save();
  }
}
