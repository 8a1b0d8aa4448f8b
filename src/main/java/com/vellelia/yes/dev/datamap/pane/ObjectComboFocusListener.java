/*
 * Focus listener on a source object's combo box that lets the object apply the hinted combo
 * selection when the combo loses focus.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class ObjectComboFocusListener implements ChangeListener<Boolean> {

  private DataMapSourceObject object;

  ObjectComboFocusListener(DataMapSourceObject object) {
    this.object = object;
  }

  @Override
  public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
      Boolean newValue) {
    Boolean flag = newValue;
    // False means focus was lost; gaining focus is ignored.
    if (!flag) {
      this.object.doHintComboSelectItem();
    }
  }

}
