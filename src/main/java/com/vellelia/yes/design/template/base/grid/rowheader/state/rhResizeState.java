/*
 * Resizes one grid row while the mouse is dragged on the row header. The press arrives from the
 * normal state with a resize context and records the row to adjust, the starting pointer y and
 * that row's height. Each drag sets the height to the starting height plus the pointer movement,
 * never below zero. A release switches back to the normal state and passes the release on to it.
 */
package com.vellelia.yes.design.template.base.grid.rowheader.state;

import com.vellelia.yes.design.template.base.common.IMouseState;
import com.vellelia.yes.design.template.base.grid.rowheader.BaseGridRowHeader;
import com.vellelia.yes.design.template.base.grid.rowheader.rhResizeContext;

import javafx.scene.input.MouseEvent;

public class rhResizeState implements IMouseState {

    private BaseGridRowHeader rowHeader = null;
    private int adjustIndex = -1, action = -1;
    private int oldHeight = -1, oldMouseY = -1;

    public rhResizeState(BaseGridRowHeader rowHeader) {
        this.rowHeader = rowHeader;
    }

    @Override
    public void mousePressed(MouseEvent e, Object context) {
        // A press with no context keeps whatever row and start values were recorded before.
        if (context == null) {
            return;
        }
        rhResizeContext ctx = (rhResizeContext) context;
        this.action = ctx.getAction();
        // action 1 resizes the row above the hit one
        if (this.action == 1) {
            this.adjustIndex = ctx.getIndex() - 1;
        } else {
            this.adjustIndex = ctx.getIndex();
        }
        this.oldMouseY = (int) e.getY();
        this.oldHeight = rowHeader.getGrid().getModel().getRowAt(this.adjustIndex).getHeight();
    }

    @Override
    public void mouseReleased(MouseEvent e, Object context) {
        rowHeader.setCurrentState(rowHeader.getNormalState()).mouseReleased(e, context);
    }

    @Override
    public void mouseDragged(MouseEvent e, Object context) {
        int yy = (int) e.getY();
        int diff = yy - oldMouseY;
        // Example: start height 20 and a drag 30 px upward gives -10, which is clamped to 0.
        int dh = oldHeight + diff;
        if (dh < 0) {
            dh = 0;
        }
        rowHeader.getGrid().getModel().setRowHeight(adjustIndex, dh);
    }

}
