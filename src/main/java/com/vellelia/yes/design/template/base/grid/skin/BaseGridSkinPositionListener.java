/*
 * Passes the grid's position-invalid flag to the skin: a change to true makes the skin scroll its
 * target cell into view, and a change to false is ignored.
 */
package com.vellelia.yes.design.template.base.grid.skin;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class BaseGridSkinPositionListener implements ChangeListener<Boolean> {

    private BaseGridSkin skin;

    BaseGridSkinPositionListener(BaseGridSkin skin) {
        this.skin = skin;
    }

    @Override
    final public void changed(ObservableValue<? extends Boolean> ob, Boolean ov, Boolean nv) {
        if (nv) {
            this.skin.doEnsureVisible();
        }
    }

}
