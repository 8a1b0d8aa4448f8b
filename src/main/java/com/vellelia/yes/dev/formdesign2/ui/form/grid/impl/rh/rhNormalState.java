/*
 * Idle state of the row header. A press on a row edge hands over to the resize state, a press
 * inside a row selects it and may start a row drag, and a secondary-button press opens the context
 * menu. Drags move a highlighted target row. On release, a drag-drop is reported to the site
 * listener if the target differs from the pressed row.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.rh;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.GridOptContext;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;

import javafx.scene.input.MouseEvent;

public class rhNormalState implements IDesignState2 {
    private DesignGridRowHeader2 rowHeader = null;
    private int pressedIndex = -1;
    private int targetIndex = -1;

    public rhNormalState(DesignGridRowHeader2 rowHeader) {
        this.rowHeader = rowHeader;
    }

    public void mousePressed(MouseEvent event, Object context) {
        event.getX();
        int y = (int)event.getY();
        int rowIndex;
        if ((rowIndex = this.rowHeader.hitTest(y)) != -1) {
            int action;
            // A resize starts only with the primary button. The context carries the row and the
            // action, so the resize state can pick the row above when the action is Resize_Before.
            switch(action = this.rowHeader.getMouseAction(y, rowIndex)) {
            case 1:
            case 2:
                if (event.isPrimaryButtonDown()) {
                    rhResizeContext resizeContext = new rhResizeContext(rowIndex, action);
                    this.rowHeader.setCurrentState(this.rowHeader.getResizeState()).mousePressed(event, resizeContext);
                }
                break;
            default:
                // Selecting here clears the content and column selections, and it records the
                // start row for a possible drag.
                this.rowHeader.select(rowIndex, rowIndex, true, true);
                this.pressedIndex = rowIndex;
            }
        } else {
            // A press outside every row selects the whole grid component instead.
            this.rowHeader.getGrid().selectComponent();
        }

        // This runs after the branches above, so rowIndex can be -1 when the press hit no row.
        if (event.isSecondaryButtonDown()) {
            BaseDesignComponent2 component = this.rowHeader.getGrid().getComponent();
            GridOptContext optContext = new GridOptContext(1, rowIndex, -1, null);
            component.getSite().getListener().fireContextMenu(component, optContext, event.getScreenX(), event.getScreenY());
        }

    }

    public void mouseReleased(MouseEvent event, Object context) {
        // Both indices are copied and reset before the listener fires. When a resize ends,
        // rhResizeState forwards its release here with pressedIndex still -1, so only the
        // highlight is hidden.
        int pressedIndex = this.pressedIndex;
        int targetIndex = this.targetIndex;
        this.pressedIndex = -1;
        this.targetIndex = -1;
        this.rowHeader.hideHighlightArea();
        if (pressedIndex != -1 && targetIndex != -1 && pressedIndex != targetIndex) {
            BaseDesignComponent2 component;
            (component = this.rowHeader.getGrid().getComponent()).getSite().getListener().fireGridRowDragDrop(component, pressedIndex, targetIndex);
        }

    }

    /**
     * Tracks the row under the pointer only after a press inside a row. Dragging below the rows
     * sets targetIndex to -1, which cancels the drop.
     */
    public void mouseDragged(MouseEvent event, Object context) {
        if (this.pressedIndex != -1) {
            int y = (int)event.getY();
            int rowIndex = this.rowHeader.hitTest(y);
            this.rowHeader.showHighlightArea(rowIndex);
            this.targetIndex = rowIndex;
        }

    }
}
