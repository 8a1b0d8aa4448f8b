/*
 * Vetoes a close of the data source dialog when its result is either of two given buttons, so
 * those buttons work inside the dialog without dismissing it; any other result closes normally.
 */
package com.vellelia.yes.dev.runmode;

import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogEvent;

/**
 * 关闭前事件
 */
final class DBSourceDialogCloseHandler implements EventHandler<DialogEvent> {
  private ButtonType firstButton;
  private ButtonType secondButton;
  private DBSourceDialog dialog;

  DBSourceDialogCloseHandler(DBSourceDialog dialog, ButtonType firstButton, ButtonType secondButton) {
    super();
    this.dialog = dialog;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
  }

  @Override
  public final void handle(DialogEvent event) {
    // 结果为这两个按钮之一时不关闭
    if (dialog.getResult() == firstButton || dialog.getResult() == secondButton) {
      // Consuming the close request is what keeps the dialog open.
      event.consume();
    }
  }
}
