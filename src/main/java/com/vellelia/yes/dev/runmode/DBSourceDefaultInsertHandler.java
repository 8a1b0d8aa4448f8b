/*
 * Forwards each action event, such as a button press, to the dialog's defaultInsert, ignoring the
 * event itself.
 */
package com.vellelia.yes.dev.runmode;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class DBSourceDefaultInsertHandler implements EventHandler<ActionEvent> {
  private DBSourceDialog dialog;

  DBSourceDefaultInsertHandler(DBSourceDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void handle(ActionEvent event) {
    dialog.defaultInsert();
  }
}
