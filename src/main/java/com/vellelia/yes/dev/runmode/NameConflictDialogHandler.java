/*
 * Close guard for the property dialog: pressing OK while creating a new entry is vetoed if the
 * name text already exists in the dev history; editing, or any other button, closes normally.
 */
package com.vellelia.yes.dev.runmode;

import com.vellelia.yes.dev.DevHistoryUtil;

import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogEvent;

/**
 * 关闭前事件
 */
final class NameConflictDialogHandler implements EventHandler<DialogEvent> {
  private DBPropertyDialog dialog;

  NameConflictDialogHandler(DBPropertyDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void handle(DialogEvent event) {
    if (dialog.getResult() == ButtonType.OK) {
      // 新建时名字已存在则阻止关闭
      if (dialog.isNew && DevHistoryUtil.getInstance().nameConflict(dialog.name.getText())) {
        event.consume();
      }
    }
  }
}
