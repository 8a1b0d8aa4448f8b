/*
 * Row factory for the operation tree table. Each new row forwards drag-over, drag-entered,
 * drag-exited and drag-dropped events, plus mouse drag detection, to the aspect's single
 * onDragEvent method. All drag-and-drop handling for the rows therefore lives in that one method.
 */
package com.vellelia.yes.dev.designaspect;

import javafx.scene.control.TreeTableRow;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.DragEvent;
import javafx.scene.input.MouseEvent;
import javafx.util.Callback;

final class OperationRowFactory implements Callback<TreeTableView<OptItem>, TreeTableRow<OptItem>> {
    
    private OperationDesignAspect aspect;
    
    OperationRowFactory(OperationDesignAspect aspect) {
        this.aspect = aspect;
    }

    @Override
    public final TreeTableRow<OptItem> call(TreeTableView<OptItem> param) {
        // A fresh row is built on every call, and the handlers are attached per row. Rows the
        // table reuses for other items keep their handlers.
        TreeTableRow<OptItem> row = new TreeTableRow<OptItem>();
        row.addEventHandler(DragEvent.DRAG_OVER, e -> {
            this.aspect.onDragEvent(e);
        });
        row.addEventHandler(DragEvent.DRAG_EXITED, e-> {
            this.aspect.onDragEvent(e);
        });
        row.addEventHandler(DragEvent.DRAG_DROPPED, e -> {
            this.aspect.onDragEvent(e);
        });
        row.addEventHandler(DragEvent.DRAG_ENTERED, e -> {
            this.aspect.onDragEvent(e);
        });
        row.addEventHandler(MouseEvent.DRAG_DETECTED, e -> {
            this.aspect.onDragEvent(e);
        });
        return row;
    }

}
