/*
 * Loads the page for the new page index through the pane's handler, then selects the first row of
 * the pane's impl table. Failures, including a null new value, are only printed.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class UserListPageListener implements ChangeListener<Number> {
    private UserListPane pane;

    UserListPageListener(UserListPane pane) {
        this.pane = pane;
    }

    @Override // javafx.beans.value.ChangeListener
    public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
        try {
            this.pane.handler.gotoPage(this.pane, newValue.intValue());
            this.pane.impl.getSelectionModel().select(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
