/*
 * Asks for confirmation before a data table tab closes. Once confirmed, it deletes that table from
 * the meta data object and the cache, sends the editor a removeTable command and passes an
 * EmptyCmd to the pane.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.i18n.StringTable;

import java.util.HashMap;
import java.util.Map;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

final class TableTabCloseHandler
  implements EventHandler<Event>
{
  final DataTableTabPane tabPane;
  
  TableTabCloseHandler(DataTableTabPane p)
  {
    this.tabPane = p;
  }
  
  @Override
  public final void handle(Event event)
  {
    String msg = StringTable.getString("PromptMessage", "DeleteAfterCannotBeRevokedForDataTableTab");
    
    // The OK and Cancel handlers set tabPane.isClose, which is read once showAndWait returns.
    Dialog dialog = DialogUtil.showConfirmDialog(msg);
    Button okButton = (Button)dialog.getDialogPane().lookupButton(ButtonType.OK);
    okButton.setOnAction(new ConfirmOkHandler(this));
    
    Button cancelButton = (Button)dialog.getDialogPane().lookupButton(ButtonType.CANCEL);
    cancelButton.setOnAction(new ConfirmCancelHandler(this));
    
    dialog.showAndWait();
    // Consuming the event stops the close, so the tab and its table stay.
    if (!this.tabPane.isClose)
    {
      event.consume();
    }
    else
    {
      Object target = event.getTarget();
      // The event's target must be a DataTableTab; its key selects the table removed from both
      // stores.
      String tableKey = ((DataTableTab)target).getTableKey();
      this.tabPane.metaDataObject.getTableCollection().remove(tableKey);
      this.tabPane.cacheDataObject.remove(tableKey);
      
      Map<String, String> info = new HashMap<String, String>();
      info.put("cmd", "removeTable");
      info.put("tableKey", tableKey);
      this.tabPane.editor.fireCommand(info);
      
      this.tabPane.doCmd(new EmptyCmd());
    }
  }
}
