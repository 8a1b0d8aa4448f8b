/*
 * Mouse-release handler that completes an endpoint drag, either reconnecting the link to another
 * field by a command or finishing the drag on the link itself.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.dev.datamap.cmd.MoveDataMapLinkCmd;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;

final class LinkDragReleaseHandler implements EventHandler<MouseEvent> {

  private DataMapLink link; // 属性的所有者

  LinkDragReleaseHandler(DataMapLink link) {
    this.link = link;
  }

  @Override
  public final void handle(MouseEvent event) {
    // Only acts after LinkDragHandler2 has set dragged; a press and release with no movement does
    // nothing.
    if (this.link.dragged) {
      if (this.link.tempField != null) {
        MoveDataMapLinkCmd cmd = new MoveDataMapLinkCmd(this.link, this.link.tempField,
            this.link.draggedCircle == this.link.startCircle);
        DoCmd.doCmd(this.link.canvas.getDesignAspect().getEditor(), this.link.canvas.getDesignAspect(),
            cmd);
      }
      else {
        // No target field: the link completes the drag itself, using the same end flag.
        this.link.dragDone(this.link.draggedCircle == this.link.startCircle);
      }
      // Reset so the next release without a drag is ignored.
      this.link.dragged = false;
      this.link.canvas.setCursor(Cursor.DEFAULT);
    }
  }
}
