/*
 * Pass-through grid listener for impl_FuildTableColumnDialog: value edits and row changes are
 * always approved, and change, focus and button notifications do nothing.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

/**
 * Accepts every edit and row change and reacts to none of them.
 */
final class FuildTableColumnGridListener implements IEnGridListener {

    FuildTableColumnGridListener(final impl_FuildTableColumnDialog dialog) {
        this.dialog = dialog;
    }

    private impl_FuildTableColumnDialog dialog;

    @Override
    public final boolean fireValueChanging(final int rowIndex, final int columnIndex, final Object oldValue, final Object newValue, final RefObject<String> msg) {
        // Returning true accepts any new value, including empty or repeated ones, because no check
        // is made here.
        return true;
    }

    @Override
    public void fireValueChanged(int rowIndex, int columnIndex) {

    }

    @Override
    public boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
        // Add, remove and move requests are approved without inspection.
        return true;
    }

    @Override
    public void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {

    }

    @Override
    public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {

    }

    @Override
    public void fireButtonClicked(int rowIndex, int columnIndex) {

    }
}
