/*
 * Validates and applies edits made in a table's column-definition grid. fireValueChanging shows a
 * modal message and refuses the edit when a column key is empty or duplicated, or when a database
 * column name is duplicated. fireValueChanged copies the committed cell into the row's ColumnInfo,
 * keeping its MetaColumn and CacheColumn in step. It also registers first-time columns with both
 * tables of TableBaseInfoPane and reloads the detail pane. Row inserts and deletes are forwarded
 * to the pane, and system fields are protected from deletion.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import java.util.HashMap;
import java.util.Map;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

import org.controlsfx.tools.Utils;

final class ColumnInfoGridListener
  implements IEnGridListener
{
  private EnGridModel gridModel;
  private TableBaseInfoPane infoPane;
  
  ColumnInfoGridListener(TableBaseInfoPane p, EnGridModel model)
  {
    this.infoPane = p;
    this.gridModel = model;
  }
  
  /**
   * Returning false refuses the edit. Only the ColumnKey and DBColumnName columns, matched
   * ignoring case, are checked, and every other column is accepted.
   */
  public final boolean fireValueChanging(int row, int column, Object oldValue, final Object newValue, RefObject<String> errorMessage)
  {
    EnGridColumn curColumn = this.gridModel.getColumn(column);
    String colKey = curColumn.getKey();
    if (colKey.equalsIgnoreCase("ColumnKey"))
    {
      String strKey = TypeConvertor.toString(newValue);
      String oldKey = TypeConvertor.toString(oldValue);
      String msg = null;
      if (strKey.isEmpty())
      {
        msg = StringTable.getString("General", "EmptyKey");
      }
      else if (((this.infoPane.cacheTable.getBy(strKey) != null) && (!oldKey.equalsIgnoreCase(strKey))) || (this.infoPane.isRepeatDBColumnName(strKey, row)))
      {
        // A key found in cacheTable counts as repeated only when it differs from the old key
        // ignoring case. So re-entering a row's own key, e.g. old "Name" and new "NAME", passes
        // this test, while the pane's isRepeatDBColumnName check still applies.
        msg = StringTable.getString("General", "RepeatKey");
      }
      if (msg != null)
      {
        // The dialog blocks until it is dismissed, and only then is false returned.
        Dialog<?> dialog = new Dialog();
        dialog.initOwner(Utils.getWindow(null));
        dialog.setTitle(msg);
        dialog.getDialogPane().setContentText(msg);
        dialog.getDialogPane().getButtonTypes().addAll(new ButtonType[] { ButtonType.OK });
        dialog.showAndWait();
        
        return false;
      }
    }
    else if (colKey.equalsIgnoreCase("DBColumnName"))
    {
      String newDBColumnName = TypeConvertor.toString(newValue);
      String oldDBColumnName = TypeConvertor.toString(oldValue);
      String msg = null;
      // Column 0 is read as the row's key. A database name that is empty, or equals that key
      // ignoring case, is not checked for repeats.
      String keyValue = this.gridModel.getCell(row, 0).getText();
      if ((!newDBColumnName.isEmpty()) && (!newDBColumnName.equalsIgnoreCase(keyValue))) {
        if (this.infoPane.isRepeatDBColumnNameAndKey(newDBColumnName))
        {
          msg = StringTable.getString("General", "RepeatDBColumnName");
        }
      }
      if (msg != null)
      {
        Dialog<?> dialog = new Dialog();
        dialog.initOwner(Utils.getWindow(null));
        dialog.setTitle(msg);
        dialog.getDialogPane().setContentText(msg);
        dialog.getDialogPane().getButtonTypes().addAll(new ButtonType[] { ButtonType.OK });
        dialog.showAndWait();
        
        return false;
      }
    }
    return true;
  }
  
  /**
   * Runs after a cell commits. The row's user data must be a ColumnInfo.
   */
  public final void fireValueChanged(int row, int column)
  {
    EnGridColumn curColumn = this.gridModel.getColumn(column);
    EnGridRow curRow = this.gridModel.getRow(row);
    String colKey = curColumn.getKey();
    
    Object value = this.gridModel.getCell(row, column).getValue();
    ColumnInfo userData = (ColumnInfo)curRow.getUserData();
    MetaColumn metaColumn = userData.getMetaColumn();
    CacheColumn cacheColumn = userData.getCacheColumn();
    // The old key is read before setValue below writes the new value into the meta column, because
    // the rename command needs both the old and the new key.
    String oldColumnKey = metaColumn.getKey();
    String tableKey = this.infoPane.metaTable.getKey();
    DataObjectAttributeUtil.setValue(cacheColumn, metaColumn, colKey, value);
    if (colKey.equalsIgnoreCase("ColumnKey")) {
      // A cache column not yet in cacheTable marks a row receiving its first key. It gets a
      // default type and length when its type is still -1, and it is then added to both tables.
      if (!this.infoPane.cacheTable.getColumns().contains(cacheColumn))
      {
        if (metaColumn.getDataType() == -1)
        {
          metaColumn.setDataType(1002);
          // The DataType cell is set as well, so the grid shows the default written to the meta
          // column.
          this.gridModel.setValue(row, "DataType", Integer.valueOf(1002), false);
          metaColumn.setLength(255);
        }
        // createCacheColumn's result replaces the reference, so that object is the one added to
        // cacheTable and later passed to loadData.
        cacheColumn = DataObjectDesignerUtil.createCacheColumn(cacheColumn, metaColumn);
        this.infoPane.metaTable.add(metaColumn);
        this.infoPane.cacheTable.add(cacheColumn);
      }
      else
      {
        // For an existing column, the rename is sent through the editor as an updateColKey command
        // carrying the table key, the old key and the new key.
        String newColKey = TypeConvertor.toString(value);
        Map<String, String> info = new HashMap<String, String>();
        info.put("cmd", "updateColKey");
        info.put("tableKey", tableKey);
        info.put("oldValue", oldColumnKey);
        info.put("newValue", newColKey);
        this.infoPane.editor.fireCommand(info);
      }
    } else if (colKey.equalsIgnoreCase("DataType")) {
      this.infoPane.fireDataTypeChanged(metaColumn);
    }
    this.infoPane.columnInfoPane.loadData(this.infoPane.metaTable, this.infoPane.cacheTable, cacheColumn, metaColumn);
    this.infoPane.doCmd(new EmptyCmd());
  }
  
  public final void fireButtonClicked(int row, int column) {}
  
  @Override
  public final void fireFocusRowChanged(int oldFocusRow, int newFocusRow)
  {
    this.infoPane.fireFocusRowChanged(oldFocusRow, newFocusRow);
  }
  
  @Override
  public final void fireRowChanged(int row, boolean insert, boolean delete, boolean up, boolean down)
  {
    // Only inserts are acted on here; deletions are carried out in fireRowChanging.
    if (insert) {
      this.infoPane.newRowAction(row);
    }
  }
  
  @Override
  public final boolean fireRowChanging(int row, boolean insert, boolean delete, boolean up, boolean down)
  {
    // Deleting a system field is refused with a prompt. Any other deletion runs deleteRowAction in
    // this changing callback, before true is returned.
    if (delete) {
      if (this.infoPane.isSystemField(row))
      {
        String msg = StringTable.getString("General", "SystemKey");
        DialogUtil.showPromptDialog(msg);
        
        return false;
      }
      this.infoPane.deleteRowAction(row);
    }
    return true;
  }
}
