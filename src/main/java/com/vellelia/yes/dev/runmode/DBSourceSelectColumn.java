/*
 * Button column for the data source list; a click calls the dialog's select, with the clicked item
 * passed in but not handed on.
 */
package com.vellelia.yes.dev.runmode;

import com.vellelia.yes.dev.fxext.listview.ButtonListColumn;

/**
 * 选择按钮
 */
final class DBSourceSelectColumn extends ButtonListColumn {
  private DBSourceDialog dialog;
  
  DBSourceSelectColumn(DBSourceDialog dialog, String bundle) {
    super(bundle, 200);
    this.dialog = dialog;
  }

  @Override
  public final void eventHandler(Object item) {
    dialog.select();
  }
  
}
