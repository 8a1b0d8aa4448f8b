/*
 * Forwards a mouse release on a hint combo to the owning object's delegate with the combo and
 * object; the event itself is dropped, so the delegate decides what the release does.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class HintMouseReleasedHandler implements EventHandler<MouseEvent> {
    private ComboBoxEx combo;
    private AbstractDataMigrationObject object;

    HintMouseReleasedHandler(AbstractDataMigrationObject object, ComboBoxEx combo) {
        this.object = object;
        this.combo = combo;
    }

    public final void handle(MouseEvent mouseEvent) {
        this.object.delegate.hintMouseReleased(this.combo, this.object);
    }
}
