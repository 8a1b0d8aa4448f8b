/*
 * A string list cell that keeps a reference to the check-list box skin that created it.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.control.ListCell;

final class CheckListButtonCell
extends ListCell<String>
{

  private CxCheckListBoxSkin skin;

  CheckListButtonCell(final CxCheckListBoxSkin cx)
  {
    this.skin = cx;
  }
}
