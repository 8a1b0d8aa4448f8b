/*
 * Runs an AddDMConstORFormulaFieldCmd on the table through DoCmd when the menu action fires, so
 * the new field is added via the canvas's design aspect and editor.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.dev.datamigration.pane.cmd.AddDMConstORFormulaFieldCmd;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class BaseTableConstFormulaHandler implements EventHandler<ActionEvent> {
    private DataMigrationBaseTable table;

    BaseTableConstFormulaHandler(DataMigrationBaseTable table) {
        this.table = table;
    }

    public final void handle(ActionEvent actionEvent) {
        // The literal 2 is passed through unchanged, and the command interprets it.
        AddDMConstORFormulaFieldCmd cmd = new AddDMConstORFormulaFieldCmd(this.table, 2);
        DoCmd.doCmd(this.table.canvas.getDesignAspect().getEditor(), this.table.canvas.getDesignAspect(), cmd);
    }
}
