/*
 * Completes the object-level batch add started by BaseObjectMultiSelActionHandler. On a confirm
 * click it takes the dialog's selected items and wraps them in a single BatchAddFieldCmd for the
 * originating handler's object and canvas. It runs that command through DoCmd and then closes the
 * dialog.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.datamap.base.MultiSelectDialog;
import com.vellelia.yes.dev.datamigration.pane.cmd.BatchAddFieldCmd;

import java.util.ArrayList;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class BatchAddConfirmHandler implements EventHandler<MouseEvent> {
    private MultiSelectDialog dialog;
    private BaseObjectMultiSelActionHandler batchAddHandler;

    BatchAddConfirmHandler(BaseObjectMultiSelActionHandler batchAddHandler, MultiSelectDialog dialog) {
        this.batchAddHandler = batchAddHandler;
        this.dialog = dialog;
    }

    public final void handle(MouseEvent mouseEvent) {
        ArrayList<BaseComboItem<String>> itemList = this.dialog.getSelectItems();
        BatchAddFieldCmd batchAddCmd = new BatchAddFieldCmd(this.batchAddHandler.canvas, this.batchAddHandler.object, itemList);
        DoCmd.doCmd(this.batchAddHandler.canvas.getDesignAspect().getEditor(), this.batchAddHandler.canvas.getDesignAspect(), batchAddCmd);
        // The dialog closes only after DoCmd returns, so an exception from the command leaves it
        // open.
        this.dialog.close();
    }
}
