/*
 * Button column for the data source list; a click calls the dialog's delete, with the clicked item
 * passed in but not handed on.
 */
package com.vellelia.yes.dev.runmode;

import com.vellelia.yes.dev.fxext.listview.ButtonListColumn;

/**
 * 删除按钮
 */
final class DBSourceDeleteColumn extends ButtonListColumn {
  private DBSourceDialog dialog;
  
  DBSourceDeleteColumn(DBSourceDialog dialog, String bundle) {
    super(bundle, 200);
    this.dialog = dialog;
  }

  @Override
  public final void eventHandler(Object item) {
    dialog.delete();
  }
  
}
