/*
 * Shows the rights of the form picked in the form list by calling showData with the new
 * selection's key.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class SelectionChangeListener implements ChangeListener<KeyCaptionPair> {
    private FormRightsSetPane pane;

    SelectionChangeListener(FormRightsSetPane pane) {
        this.pane = pane;
    }

    @Override // javafx.beans.value.ChangeListener
    public final void changed(ObservableValue<? extends KeyCaptionPair> observable, KeyCaptionPair oldValue, KeyCaptionPair newValue) {
        // When either side is null, data is shown only for a non-null new value, so clearing the
        // selection does nothing. When both are set, showData runs only if the key changed, so
        // picking an entry with the same key does not reload. Failures are printed.
        if (newValue == null || oldValue == null) {
            if (newValue != null) {
                try {
                    this.pane.showData(newValue.key);
                    return;
                } catch (Throwable e) {
                    e.printStackTrace();
                    return;
                }
            }
            return;
        }
        if (!newValue.key.equals(oldValue.key)) {
            try {
                this.pane.showData(newValue.key);
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
    }
}
