/*
 * Callbacks a grid raises to its owner for cell value edits, button clicks, focus row moves and
 * row add, remove and move operations. The two changing methods return a boolean before their
 * changed counterparts run, and fireValueChanging can hand back a message through the RefObject.
 */
package com.vellelia.yes.fxwd.engrid.model;

import com.vellelia.yes.fxwd.engrid.RefObject;

public interface IEnGridListener {

    boolean fireValueChanging(int rowIndex, int columnIndex, Object oldValue, Object newValue, RefObject<String> msg);

    void fireValueChanged(int rowIndex, int columnIndex);

    void fireButtonClicked(int rowIndex, int columnIndex);

    void fireFocusRowChanged(int oldFocusRow, int newFocusRow);

    boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up,
            boolean down);

    void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean up,
            boolean down);

    /**
     * The default body does nothing, so implementers need not override it.
     */
    default void fireDoubleFocusRowChanged(int oldFocusRow, int newFocusRow) {
    }
}
