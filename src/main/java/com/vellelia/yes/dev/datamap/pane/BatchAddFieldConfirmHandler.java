/*
 * Confirms the batch-add dialog by reading its chosen items, building a BatchAddFieldCmd from them
 * and the owning handler's canvas and table, running it through DoCmd with the canvas's design
 * aspect and editor, and then closing the dialog.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.dev.datamap.base.MultiSelectDialog;
import com.vellelia.yes.dev.datamap.cmd.BatchAddFieldCmd;

import java.util.ArrayList;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class BatchAddFieldConfirmHandler implements EventHandler<MouseEvent> {
    private MultiSelectDialog dialog;
    private BatchAddFieldHandler handler;

    BatchAddFieldConfirmHandler(BatchAddFieldHandler handler, MultiSelectDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public final void handle(MouseEvent event) {
        // The selection is read before close is called, while the dialog is still open.
        ArrayList selectItems = this.dialog.getSelectItems();
        BatchAddFieldCmd cmd = new BatchAddFieldCmd(this.handler.canvas, this.handler.table, selectItems);
        DoCmd.doCmd(this.handler.canvas.getDesignAspect().getEditor(), this.handler.canvas.getDesignAspect(), cmd);
        this.dialog.close();
    }
}
