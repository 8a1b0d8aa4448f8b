/*
 * Forwards each action event to the tool pane's showOrHideImmediatelyWindow method, ignoring the
 * event object itself.
 */
package com.vellelia.yes.dev.runmode;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ShowRunningWindowHandler implements EventHandler<ActionEvent> {
  private RunningToolPane pane;

  ShowRunningWindowHandler(RunningToolPane pane) {
    super();
    this.pane = pane;
  }

  @Override
  public final void handle(ActionEvent event) {
    pane.showOrHideImmediatelyWindow();
  }
}
