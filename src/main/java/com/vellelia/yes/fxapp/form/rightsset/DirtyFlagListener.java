/*
 * Watches a Boolean property and, on any change, sets the given DictRightsItem's visible field to
 * true.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DirtyFlagListener implements ChangeListener<Boolean> {
    private DictRightsDataPane pane;
    private DictRightsItem item;

    DirtyFlagListener(DictRightsDataPane pane, DictRightsItem item) {
        this.pane = pane;
        this.item = item;
    }

    @Override
    public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        // The new value is ignored, so even a change to false sets visible to true.
        item.visible = true;
    }
}
