package com.vellelia.yes.fxwd.engrid.model;

import com.vellelia.yes.fxwd.engrid.RefObject;

/**
 * Callbacks to grid users; the boolean fire methods return whether the change may proceed, with
 * msg carrying a reason back.
 */
public interface IEnGridListener {

    boolean fireValueChanging(int column, int row, Object oldValue, Object newValue, RefObject<String> msg);

    void fireValueChanged(int column, int row);

    void fireButtonClicked(int column, int row);

    void fireFocusRowChanged(int oldFocusRow, int newFocusRow);

    boolean fireRowChanging(int oldRow, boolean newRowValid, boolean newSelectRow, boolean newFocusRow,
            boolean newDoubleFocusRow);

    void fireRowChanged(int oldRow, boolean newRowValid, boolean newSelectRow, boolean newFocusRow,
            boolean newDoubleFocusRow);

    default void fireDoubleFocusRowChanged(int oldFocusRow, int newFocusRow) {
    }
}
