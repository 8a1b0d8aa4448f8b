/*
 * Focus listener on a source table's combo box that lets the table apply the hinted combo
 * selection when the combo loses focus.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TableComboFocusListener implements ChangeListener<Boolean> {

  private DataMapSourceTable table;

  TableComboFocusListener(DataMapSourceTable table) {
    this.table = table;
  }

  @Override
  public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
      Boolean newValue) {
    Boolean flag = newValue;
    // False means focus was lost; gaining focus is ignored.
    if (!flag) {
      this.table.doHintComboSelectItem();
    }
  }
}
