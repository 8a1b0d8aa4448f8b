/*
 * Calls the owning ShapeSelection's _mark on every change to its selected-shape list, so the
 * marker rectangles are rebuilt from the list each time it changes.
 */
package com.vellelia.yes.fxapp.form.flatcanvas.draw.selection;

import javafx.collections.ListChangeListener;
import javafx.scene.shape.Shape;

/**
 * 节点选择变更监听器
 *
 */
final class SelectionChangeListener implements ListChangeListener<Shape> {

    private ShapeSelection selection;

    SelectionChangeListener(ShapeSelection selection) {
        this.selection = selection;
    }

    @Override
    public final void onChanged(ListChangeListener.Change<? extends Shape> changed) {
        // 更新已选择的节点标记点
        this.selection._mark();
    }
}
