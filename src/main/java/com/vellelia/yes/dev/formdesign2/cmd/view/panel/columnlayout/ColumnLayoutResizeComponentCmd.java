/*
 * An undoable command that gives a layout component a new column position in the same row, keeping
 * its earlier position so that undo can restore it.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.columnlayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ColumnPos;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;

public class ColumnLayoutResizeComponentCmd implements ICmd {
    
    private BaseLayoutComponent source = null;
    /**
     * The new column values, passed unchanged as the second and third ColumnPos arguments. Only
     * the row index is kept from the old location.
     */
    private int x1 = -1;
    private int x2 = -1;
    private ColumnPos oldPos = null;
    
    public ColumnLayoutResizeComponentCmd(BaseLayoutComponent source_, int x1_, int x2_){
        source = source_;
        x1 = x1_;
        x2 = x2_;
    }
    
    @Override
    public boolean doCmd() {
        // The old location is saved before it is replaced, because undoCmd restores it. The cast
        // requires the component's location to be a ColumnPos.
        oldPos = (ColumnPos)source.getLocation();
        int rowIndex = oldPos.getRowIndex();
        source.setLocation(new ColumnPos(rowIndex, x1, x2));
        return true;
    }

    @Override
    public void undoCmd() {
        // Relies on doCmd having run first; otherwise oldPos is still null.
        source.setLocation(oldPos);
        source.getParent().requestLayout();
    }

}
