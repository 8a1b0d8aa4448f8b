/*
 * Forwards each action event to the dialog's eventHandler method; the event object itself is not
 * passed along.
 */
package com.vellelia.yes.dev.runmode;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class DBSourceEventActionHandler implements EventHandler<ActionEvent> {
  private DBSourceDialog dialog;

  DBSourceEventActionHandler(DBSourceDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void handle(ActionEvent event) {
    dialog.eventHandler();
  }
}
