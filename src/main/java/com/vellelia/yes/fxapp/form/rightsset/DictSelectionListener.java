/*
 * Reacts to selection changes among key/caption rows by asking the owning DictRightsSetPane to
 * show data for the newly selected key. Failures are printed and swallowed rather than passed back
 * to the selection model.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DictSelectionListener implements ChangeListener<KeyCaptionPair> {

    private DictRightsSetPane pane;

    DictSelectionListener(DictRightsSetPane pane) {
        this.pane = pane;
    }

    @Override
    public final void changed(ObservableValue<? extends KeyCaptionPair> observable, KeyCaptionPair oldValue, KeyCaptionPair newValue) {
        // Reloads data only when the selected key actually changes; selecting a row with the same
        // key does nothing.
        if (newValue != null && oldValue != null) {
            if (!newValue.key.equals(oldValue.key)) {
                try {
                    this.pane.showData(newValue.key);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else if (newValue != null) {
            // With no previous selection, any non-null new row loads its data; a cleared selection
            // (null new value) loads nothing.
            try {
                this.pane.showData(newValue.key);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
