/*
 * Passes a newly selected item to the pane's click callback, but only when its OID is positive and
 * it is not equal to the previous selection. Clearing the selection, or picking an item with an
 * OID of zero or below, does nothing.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import com.vellelia.yigo.struct.dict.BaseItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class UserListSelectionListener implements ChangeListener<BaseItem> {
    private UserListPane pane;

    UserListSelectionListener(UserListPane pane) {
        this.pane = pane;
    }

    @Override // javafx.beans.value.ChangeListener
    public final void changed(ObservableValue<? extends BaseItem> observable, BaseItem oldValue, BaseItem newValue) {
        if (newValue != null && newValue.getOID() > 0) {
            if (oldValue == null || (oldValue != null && !oldValue.equals(newValue))) {
                this.pane.click.call(newValue);
            }
        }
    }
}
