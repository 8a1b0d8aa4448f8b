/*
 * Row model for the dictionary rights tree with an OID, a code and name, and a visible flag. The
 * checked and enabled states are boolean properties that cells can bind to, and the setters box
 * values into them.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.beans.property.SimpleBooleanProperty;

final class DictRightsItem {
    long oid = 0;
    String code;
    String name;
    SimpleBooleanProperty checked = new SimpleBooleanProperty(false);
    boolean visible = false;
    SimpleBooleanProperty enabled = new SimpleBooleanProperty(false);

    DictRightsItem() {
    }

    public final void setChecked(boolean checked) {
        this.checked.setValue(Boolean.valueOf(checked));
    }

    public final void setEnabled(boolean enabled) {
        this.enabled.setValue(Boolean.valueOf(enabled));
    }
}
