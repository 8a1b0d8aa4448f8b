/*
 * Turns a Delete key press on a field into a DeleteDMFieldCmd for that field and its canvas, and
 * runs it through DoCmd with the canvas's design aspect and editor; any other key is ignored.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.dev.datamigration.pane.cmd.DeleteDMFieldCmd;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class BaseFieldDeleteKeyHandler implements EventHandler<KeyEvent> {
    private DataMigrationBaseField field;

    BaseFieldDeleteKeyHandler(DataMigrationBaseField field) {
        this.field = field;
    }

    public final void handle(KeyEvent e) {
        // Unlike the table delete handler, this does not consume the event, so the key press keeps
        // propagating.
        if (e.getCode().equals(KeyCode.DELETE)) {
            DeleteDMFieldCmd deleteCmd = new DeleteDMFieldCmd(this.field.canvas, this.field);
            DoCmd.doCmd(this.field.canvas.getDesignAspect().getEditor(), this.field.canvas.getDesignAspect(), deleteCmd);
        }
    }
}
