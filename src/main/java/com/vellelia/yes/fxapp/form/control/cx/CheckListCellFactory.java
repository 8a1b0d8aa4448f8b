/*
 * Builds the cells of a check-list box's list view. Each cell is a checkbox list cell, and it gets
 * its checked state through an ItemSelectedCallback that looks items up in the CheckComboBox held
 * here.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.fxwd.checklistbox.CheckComboBox;

import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.cell.CheckBoxListCell;
import javafx.util.Callback;

final class CheckListCellFactory
implements Callback<ListView<String>, ListCell<String>>
{
  /**
   * ItemSelectedCallback reads this for each cell's item, so it must be set before any cell is
   * shown.
   */
  CheckComboBox checkComboBox = null;
  private CxCheckListBoxSkin skin;
  public CheckListCellFactory(final CxCheckListBoxSkin cx, final CheckComboBox checkCombo)
  {
    this.skin = cx;
    this.checkComboBox = checkCombo;
  }

  @Override
  public final ListCell<String> call(final ListView<String> listView)
  {
    return new CheckBoxListCell<String>(new ItemSelectedCallback(this));
  }
}
