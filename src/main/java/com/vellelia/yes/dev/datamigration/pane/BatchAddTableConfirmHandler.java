/*
 * Completes the table-level batch add started by BaseTableMultiSelActionHandler. On a confirm
 * click it reads the dialog's selected items and wraps them in one BatchAddFieldCmd for that
 * handler's table and canvas. It executes the command with DoCmd and closes the dialog afterwards.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.datamap.base.MultiSelectDialog;
import com.vellelia.yes.dev.datamigration.pane.cmd.BatchAddFieldCmd;

import java.util.ArrayList;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class BatchAddTableConfirmHandler implements EventHandler<MouseEvent> {
    private MultiSelectDialog dialog;
    private BaseTableMultiSelActionHandler batchAddHandler;

    BatchAddTableConfirmHandler(BaseTableMultiSelActionHandler batchAddHandler, MultiSelectDialog dialog) {
        this.batchAddHandler = batchAddHandler;
        this.dialog = dialog;
    }

    public final void handle(MouseEvent mouseEvent) {
        ArrayList<BaseComboItem<String>> itemList = this.dialog.getSelectItems();
        // This is the same command class the object-level confirm uses, but here the table is
        // passed as the target instead of an object.
        BatchAddFieldCmd batchAddCmd = new BatchAddFieldCmd(this.batchAddHandler.canvas, this.batchAddHandler.table, itemList);
        DoCmd.doCmd(this.batchAddHandler.canvas.getDesignAspect().getEditor(), this.batchAddHandler.canvas.getDesignAspect(), batchAddCmd);

        this.dialog.close();
    }
}
