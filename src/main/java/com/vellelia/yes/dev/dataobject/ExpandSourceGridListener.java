/*
 * Grid listener for the expand-source grid that accepts every cell edit and forwards focus, insert
 * and delete events to TableExpandSourcePane.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

final class ExpandSourceGridListener
  implements IEnGridListener
{
  private TableExpandSourcePane sourcePane;
  
  ExpandSourceGridListener(TableExpandSourcePane p)
  {
    this.sourcePane = p;
  }
  
  public final boolean fireValueChanging(int row, int column, Object oldValue, Object newValue, RefObject<String> msg)
  {
    return true;
  }
  
  public final void fireValueChanged(int row, int column) {}
  
  public final void fireButtonClicked(int row, int column) {}
  
  @Override
  public final void fireFocusRowChanged(int oldFocusRow, int newFocusRow)
  {
    this.sourcePane.fireFocusRowChanged(oldFocusRow, newFocusRow);
  }
  
  @Override
  public final void fireRowChanged(int row, boolean addNewRow, boolean delete, boolean up, boolean down)
  {
    // After any row change the changed row is selected. A newly inserted row is first registered
    // with the pane through addNewRow.
    if (addNewRow) {
      this.sourcePane.addNewRow(row);
    }
    this.sourcePane.expandSourceGrid.getSelectionModel().selectRow(row);
  }
  
  @Override
  public final boolean fireRowChanging(int row, boolean insert, boolean deleteRow, boolean up, boolean down)
  {
    // Deletion is never refused; the pane is handed an EmptyCmd before true is returned.
    if (deleteRow) {
      this.sourcePane.doCmd(new EmptyCmd());
    }
    return true;
  }
}
