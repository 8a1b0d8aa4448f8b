/*
 * When the page index changes, loads that page through gotoPage(newIndex, false). A null new value
 * is ignored, and failures are only printed.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DictRightsPageListener implements ChangeListener<Number> {
    private DictRightsDataPane pane;

    DictRightsPageListener(DictRightsDataPane pane) {
        this.pane = pane;
    }

    @Override // javafx.beans.value.ChangeListener
    public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
        try {
            if (newValue != null) {
                this.pane.gotoPage(newValue.intValue(), false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
