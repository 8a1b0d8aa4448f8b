/*
 * Idle mouse state of the row header. On a primary-button press near a row edge of a resizable
 * grid, it builds a resize context and passes the same press to the resize state, which becomes
 * current. Releases and drags do nothing here.
 */
package com.vellelia.yes.fxwd.engrid.rh;

import com.vellelia.yes.fxwd.engrid.IListViewState;

import javafx.scene.input.MouseEvent;

public class rhNormalState implements IListViewState {

    private EnGridRowHeader rowHeader = null;

    public rhNormalState(EnGridRowHeader rowHeader) {
        this.rowHeader = rowHeader;
    }

    @Override
    public void mousePressed(MouseEvent event, Object context) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Uses the same edge test as handleCursor, so a resize can start only where the resize
        // cursor shows.
        if (this.rowHeader.getGrid().isRowResizable()) {
            int index = rowHeader.hitTest(y);
            if (index != -1) {
                int action = rowHeader.getMouseAction(y, index);
                switch (action) {
                case EnGridRowHeader.Resize_Before:
                case EnGridRowHeader.Resize:
                    if (event.isPrimaryButtonDown()) {
                        // The context carries the hit row and which edge was grabbed, so the
                        // resize state can pick the row to adjust.
                        rhResizeContext rowResizeContext = new rhResizeContext(index, action);
                        rowHeader.setCurrentState(rowHeader.getResizeState()).mousePressed(event,
                                rowResizeContext);
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent event, Object context) {
    }

    @Override
    public void mouseDragged(MouseEvent event, Object context) {
    }

}
