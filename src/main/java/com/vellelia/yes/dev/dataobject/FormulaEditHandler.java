/*
 * Opens the expression editor on the rule field's current text and writes the edited text back
 * only when the dialog ends with OK.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class FormulaEditHandler
  implements EventHandler<ActionEvent>
{
  private ExpandSourceInfoPane infoPane;
  
  FormulaEditHandler(ExpandSourceInfoPane tablePane)
  {
    this.infoPane = tablePane;
  }
  
  @Override
  public final void handle(ActionEvent event)
  {
    String displayFormatTitle = StringTable.getString("General", "Formula");
    ExpEditorDialog dlg = new ExpEditorDialog(displayFormatTitle, "", false);
    String text = this.infoPane.ruleField.getText();
    dlg.setShowText(text);
    dlg.showAndWait();
    if (dlg.isOK()) {
      this.infoPane.ruleField.setText(dlg.getShowText());
    }
    // Focus returns to the rule's text field whether the dialog was confirmed or cancelled.
    this.infoPane.ruleField.getTextField().requestFocus();
  }
}
