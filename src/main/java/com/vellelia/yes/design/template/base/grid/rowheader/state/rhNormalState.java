/*
 * Handles mouse input on the grid row header while no row is being resized. A press hit-tests the
 * row under the pointer and, depending on the header's mouse action, either hands the press and a
 * resize context to the resize state or selects that whole row. A drag that follows a selecting
 * press highlights the row under the pointer. A release reselects the row under the pointer and
 * clears the drag tracking.
 */
package com.vellelia.yes.design.template.base.grid.rowheader.state;

import com.vellelia.yes.design.template.base.common.IMouseState;
import com.vellelia.yes.design.template.base.grid.model.base.BaseGridSelectionModel;
import com.vellelia.yes.design.template.base.grid.rowheader.BaseGridRowHeader;
import com.vellelia.yes.design.template.base.grid.rowheader.rhResizeContext;

import javafx.scene.input.MouseEvent;

public class rhNormalState implements IMouseState {

    private BaseGridRowHeader rowHeader = null;
    /**
     * Row of the last selecting press and the row last dragged over; -1 means no drag is being
     * tracked.
     */
    private int pressedIndex = -1, targetIndex = -1;

    public rhNormalState(BaseGridRowHeader rowHeader) {
        this.rowHeader = rowHeader;
    }

    @Override
    public void mousePressed(MouseEvent e, Object context) {
        int pos = (int) e.getY();
        int index = rowHeader.hitTest(pos);
        int action = -1;
        if (index != -1) {
            action = rowHeader.getMouseAction(pos, index);
            // 1 and 2: resize the previous / current row, 0: plain selection
            if (action == 1 || action == 2) {
                rhResizeContext ctx = new rhResizeContext(index, action);
                // setCurrentState returns the state it switched to, so that state receives this
                // same press together with the resize context.
                rowHeader.setCurrentState(rowHeader.getResizeState()).mousePressed(e, ctx);
            } else if (action == 0) {
                pressedIndex = index;
                this.doSelectRow(pressedIndex);
            }
        }
    }

    /**
     * A release reselects the row under the pointer, if any, and always clears drag tracking, even
     * after a resize hands control back.
     */
    @Override
    public void mouseReleased(MouseEvent e, Object context) {
        int pos = (int) e.getY();
        int index = rowHeader.hitTest(pos);
        if (index != -1) {
            this.doSelectRow(index);
        }
        rowHeader.hideHighlightArea();
        pressedIndex = -1;
        targetIndex = -1;
    }

    @Override
    public void mouseDragged(MouseEvent e, Object context) {
        // Only a drag that began with a selecting press highlights anything; after a press outside
        // every row, pressedIndex stays -1.
        if (pressedIndex != -1) {
            int pos = (int) e.getY();
            int index = rowHeader.hitTest(pos);
            targetIndex = index;
            rowHeader.showHighlightArea(index);
        }
    }

    /**
     * Selects the row across every column, from 0 to columnCount - 1, in the selection model, the
     * row header and the content, and fires the grid's selection change between those steps. With
     * 5 columns and index 3, the range is (0,3) to (4,3).
     */
    private void doSelectRow(int index) {
        BaseGridSelectionModel selectionModel = rowHeader.getGrid().getSelectionModel();
        selectionModel.setLocation(2);
        selectionModel.select(0, index, rowHeader.getGrid().getModel().getColumnCount() - 1, index);
        rowHeader.select(index, index);
        rowHeader.getGrid().fireSelectionChanged();
        rowHeader.getGrid().getContent().select(0, index, rowHeader.getGrid().getModel().getColumnCount() - 1, index);
    }

}
