/*
 * Row model with a key, a caption and a selected boolean property that cells can bind to.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.beans.property.SimpleBooleanProperty;

final class RightsListItem {
    String key;
    String caption;
    SimpleBooleanProperty selected = new SimpleBooleanProperty(false);

    public RightsListItem() {
    }

    public final void setSelected(boolean isSelected) {
        this.selected.setValue(Boolean.valueOf(isSelected));
    }
}
