/*
 * Writes edits from the table-parameter grid into the MetaParameter held as each row's user data,
 * and opens the expression editor from the Value column's button. Row inserts and deletes are
 * forwarded to TableParameterPane, and the changed row is selected afterwards.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaParameter;

final class TableParameterGridListener
  implements IEnGridListener
{
  private EnGridModel gridModel;
  private TableParameterPane paraPane;
  
  TableParameterGridListener(TableParameterPane p, EnGridModel model)
  {
    this.paraPane = p;
    this.gridModel = model;
  }
  
  public final boolean fireValueChanging(int row, int col, Object oldValue, Object newValue, RefObject<String> errorMessage)
  {
    return true;
  }
  
  public final void fireValueChanged(int row, int column)
  {
    EnGridRow curRow = this.gridModel.getRow(row);
    EnGridColumn curColumn = this.gridModel.getColumn(column);
    
    MetaParameter userData = (MetaParameter)curRow.getUserData();
    Object value = this.gridModel.getCell(row, column).getValue();
    String attributeName = "";
    // The Value cell is stored under an attribute chosen by the type cell: 0 gives Value, 1 gives
    // Formula and 2 gives FieldKey. Any other type leaves the attribute name empty.
    if (curColumn.getKey().equalsIgnoreCase("Value"))
    {
      // the column before the value holds its type
      Object type = this.gridModel.getCell(row, column - 1).getValue();
      
      int iType = TypeConvertor.toInteger(type).intValue();
      switch (iType)
      {
      case 0: 
        attributeName = "Value";
        break;
      case 1: 
        attributeName = "Formula";
        break;
      case 2: 
        attributeName = "FieldKey";
      }
    }
    else
    {
      // Any other column's key is used directly as the attribute name.
      attributeName = curColumn.getKey();
    }
    // EmptyCmd reaches doCmd only when the pane has an editor, and before the attribute is
    // written.
    if (this.paraPane.editor != null) {
      this.paraPane.doCmd(new EmptyCmd());
    }
    DataObjectAttributeUtil.setValue(userData, attributeName, value);
  }
  
  public final void fireButtonClicked(int row, int column)
  {
    EnGridColumn curColumn = this.gridModel.getColumn(column);
    Object value = this.gridModel.getCell(row, column).getValue();
    // Only the column keyed exactly "Value" opens the editor. Confirming writes the text back
    // through setValue with true, and cancelling changes nothing.
    if (curColumn.getKey().equals("Value"))
    {
      String displayFormatTitle = StringTable.getString("General", "Formula");
      ExpEditorDialog dlg = new ExpEditorDialog(displayFormatTitle, "", false);
      dlg.setShowText(TypeConvertor.toString(value));
      dlg.showAndWait();
      if (dlg.isOK()) {
        this.gridModel.setValue(row, column, dlg.getShowText(), true);
      }
    }
  }
  
  @Override
  public final void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {}
  
  @Override
  public final void fireRowChanged(int row, boolean insert, boolean delete, boolean up, boolean down)
  {
    if (insert) {
      this.paraPane.addNewRow(row);
    }
    // Deletions reach doCmd only when an editor is set, and every row change ends by selecting the
    // row.
    if ((delete) && 
      (this.paraPane.editor != null)) {
      this.paraPane.doCmd(new EmptyCmd());
    }
    this.paraPane.tableParaGrid.getSelectionModel().selectRow(row);
  }
  
  @Override
  public final boolean fireRowChanging(int row, boolean insert, boolean delete, boolean up, boolean down)
  {
    return true;
  }
}
