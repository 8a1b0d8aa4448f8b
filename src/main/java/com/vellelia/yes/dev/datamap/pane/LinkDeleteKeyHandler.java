/*
 * Key handler on a data map link that deletes the link when Delete is pressed, running the
 * deletion as a command through the design aspect's editor.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.dev.datamap.cmd.DeleteDataMapLinkCmd;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class LinkDeleteKeyHandler implements EventHandler<KeyEvent> {

  private DataMapLink link;

  LinkDeleteKeyHandler(DataMapLink link) {
    this.link = link;
  }

  @Override
  public final void handle(KeyEvent event) {
    KeyCode code = event.getCode();
    // Any key other than Delete is ignored and the event is left untouched.
    if (code == KeyCode.DELETE) {
      DeleteDataMapLinkCmd cmd = new DeleteDataMapLinkCmd(this.link.canvas, this.link);
      // Deletion goes through DoCmd instead of changing the canvas directly, so it follows the
      // editor's command path.
      DoCmd.doCmd(this.link.canvas.getDesignAspect().getEditor(), this.link.canvas.getDesignAspect(),
          cmd);
    }
  }

}
