/*
 * Grid listener for the layout property dialog. Both veto hooks return true, so this listener lets
 * every cell edit and row change through, and it takes no action after any event. The stored
 * dialog reference is not read by any method here.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tool;

import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

final class FluidTableGridListener implements IEnGridListener {
    private SetLayoutPropertyDialog dialog;

    FluidTableGridListener(SetLayoutPropertyDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * Returning true lets the grid keep the new cell value; message is left unset.
     */
    public final boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue, RefObject<String> message) {
        return true;
    }

    public final void fireValueChanged(int rowIndex, int colIndex) {
    }

    @Override
    public final boolean fireRowChanging(int rowIndex, boolean added, boolean removed, boolean up, boolean down) {
        return true;
    }

    @Override
    public final void fireRowChanged(int rowIndex, boolean added, boolean removed, boolean up, boolean down) {
    }

    @Override
    public final void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
    }

    public final void fireButtonClicked(int rowIndex, int colIndex) {
    }
}
