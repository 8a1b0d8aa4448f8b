/*
 * Turns a Delete key press on a table into a DeleteDMTableCmd run through DoCmd against the
 * canvas's design aspect and editor; other keys pass through untouched.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.dev.datamigration.pane.cmd.DeleteDMTableCmd;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class BaseTableDeleteKeyHandler implements EventHandler<KeyEvent> {
    private DataMigrationBaseTable table;

    BaseTableDeleteKeyHandler(DataMigrationBaseTable table) {
        this.table = table;
    }

    public final void handle(KeyEvent e) {
        if (e.getCode() == KeyCode.DELETE) {
            DeleteDMTableCmd deleteCmd = new DeleteDMTableCmd(this.table.canvas, this.table);
            DoCmd.doCmd(this.table.canvas.getDesignAspect().getEditor(), this.table.canvas.getDesignAspect(), deleteCmd);
            // Consuming the event stops this Delete press from propagating further, for example to
            // an enclosing node's key handlers.
            e.consume();
        }
    }
}
