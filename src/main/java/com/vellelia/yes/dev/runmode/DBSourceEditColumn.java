/*
 * Edit button column: a click stores the selected row's index on the dialog and starts editing,
 * except for rows whose column 2 reads sqlite.
 */
package com.vellelia.yes.dev.runmode;

import com.vellelia.yes.dev.fxext.listview.ButtonListColumn;
import com.vellelia.yes.dev.fxext.listview.ListRow;

/**
 * 修改按钮
 */
final class DBSourceEditColumn extends ButtonListColumn {
  private DBSourceDialog dialog;

  DBSourceEditColumn(DBSourceDialog dialog, String bundle) {
    super(bundle, 200);
    this.dialog = dialog;
  }

  @Override
  public final void eventHandler(Object item) {
    ListRow listRow = dialog.listView.getSelectionModel().getSelectedItem();
    // Stored on the dialog before edit() runs, so edit can read which row it is working on.
    dialog.rowIndex = listRow.getRowIndex();
    // Rows whose column 2 text is exactly sqlite are skipped without any message.
    if(!dialog.listModel.getValue(dialog.rowIndex, 2).toString().equals("sqlite")){
      dialog.edit();
    }
  }
}
