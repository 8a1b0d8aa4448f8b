/*
 * Gives each check-list cell the boolean property that records whether its item is checked. The
 * property is looked up by item text in the CheckComboBox held by the creating cell factory.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.beans.value.ObservableValue;
import javafx.util.Callback;

final class ItemSelectedCallback
implements Callback<String, ObservableValue<Boolean>>
{
  private CheckListCellFactory parentCallback;
  ItemSelectedCallback(final CheckListCellFactory callback)
  {
    this.parentCallback = callback;
  }

  @Override
  public final ObservableValue<Boolean> call(final String item)
  {
    return this.parentCallback.checkComboBox.getItemBooleanProperty(item);
  }
}
