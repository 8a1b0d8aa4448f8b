/*
 * Click callback; TextButtonCellEditor responds by ending the grid's edit.
 */
package com.vellelia.yes.fxwd.engrid.editor;

public interface ITextButtonListener {
    public void fireClicked();
}
