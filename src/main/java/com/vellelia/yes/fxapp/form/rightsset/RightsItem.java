/*
 * Right entry with a key, a caption and two linked properties, where enable implies visible; both
 * start false.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.beans.property.SimpleBooleanProperty;

final class RightsItem {
    String key;
    String caption;
    SimpleBooleanProperty visible;
    SimpleBooleanProperty enable;

    boolean modified = false;

    public void setVisible(boolean val) {
        this.visible.setValue(val);
        // Hiding also disables: setVisible(false) sets enable to false.
        if (!val)
            this.enable.set(val);
    }

    public void setEnable(boolean val) {
        this.enable.setValue(val);
        // Enabling also shows: setEnable(true) sets visible to true.
        if (val)
            this.visible.set(val);
    }

    public RightsItem() {
        this.visible = new SimpleBooleanProperty(false);
        this.enable = new SimpleBooleanProperty(false);
    }
}
