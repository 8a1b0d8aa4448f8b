/*
 * Forwards each action event to the dialog's insert method; nothing from the event itself is
 * passed along.
 */
package com.vellelia.yes.dev.runmode;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * 添加操作
 */
final class DBSourceInsertHandler implements EventHandler<ActionEvent> {
  private DBSourceDialog dialog;

  DBSourceInsertHandler(DBSourceDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void handle(ActionEvent event) {
    dialog.insert();
  }
}
