/*
 * Active while a row height is being dragged. The press records which row to resize and its
 * starting height. Each drag sets the height in the grid model right away. The release hands
 * control back to the normal state and reports the old and new heights to the site listener.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.rh;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.impl_DesignGrid;

import javafx.scene.input.MouseEvent;

public class rhResizeState implements IDesignState2 {
    private DesignGridRowHeader2 rowHeader = null;
    private int adjustIndex = -1;
    private int action = -1;
    private int oldHeight = -1;
    private int oldMouseY = -1;
    private int newHeight = -1;

    public rhResizeState(DesignGridRowHeader2 rowHeader) {
        this.rowHeader = rowHeader;
    }

    public void mousePressed(MouseEvent event, Object context) {
        rhResizeContext resizeContext = (rhResizeContext)context;
        this.action = resizeContext.getAction();
        // Action 1 means the pointer was on the top edge, so the row above is resized.
        // rhNormalState offers that action only for rows after the first, so the index stays at 0
        // or more.
        if (this.action == 1) {
            this.adjustIndex = resizeContext.getIndex() - 1;
        } else {
            this.adjustIndex = resizeContext.getIndex();
        }

        this.oldMouseY = (int)event.getY();
        this.oldHeight = this.rowHeader.getGrid().getModel().getRow(this.adjustIndex).getHeight();
        this.newHeight = this.oldHeight;
    }

    public void mouseReleased(MouseEvent event, Object context) {
        // Control returns to the normal state first, which hides the highlight. Then a single
        // height change covering the whole drag is reported.
        this.rowHeader.setCurrentState(this.rowHeader.getNormalState()).mouseReleased(event, context);
        if (this.adjustIndex != -1) {
            BaseDesignComponent2 component;
            (component = this.rowHeader.getGrid().getComponent()).getSite().getListener().fireGridRowHeightChanged(component, this.adjustIndex, this.oldHeight, this.newHeight);
        }

        this.adjustIndex = -1;
    }

    public void mouseDragged(MouseEvent event, Object context) {
        // The height follows the pointer's offset from the press point and is clamped at 0. For
        // example, with an old height of 20 and a press at y 100, dragging to y 85 gives 5 and
        // dragging to y 70 gives 0.
        int delta = (int)event.getY() - this.oldMouseY;
        this.newHeight = this.oldHeight + delta;
        if (this.newHeight < 0) {
            this.newHeight = 0;
        }

        impl_DesignGrid grid = this.rowHeader.getGrid();
        grid.getModel().setRowHeight(this.adjustIndex, this.newHeight);
        grid.fireRowHeightChanged(this.adjustIndex);
    }
}
