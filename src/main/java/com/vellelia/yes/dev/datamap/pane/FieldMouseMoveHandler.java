/*
 * Mouse-move handler that puts the field it was created for into its moved-in state on every move
 * event over the control.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class FieldMouseMoveHandler implements EventHandler<MouseEvent> {

  private DataMapBaseField baseField; // 界面控件所关联的对象节点

  /**
   * The field is fixed at construction; one handler serves one field.
   */
  FieldMouseMoveHandler(DataMapBaseField baseField) {
    this.baseField = baseField;
  }

  @Override
  public final void handle(MouseEvent event) {
    // 鼠标移动时转为MouseMovedInState状态
    this.baseField.setMouseMovedInState();
  }

}
