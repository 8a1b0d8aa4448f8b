/*
 * Command that, when run, marks the column header of the listener's grid as dirty and asks the
 * grid for a new layout. Its undo has no body.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridColumn;

public class AppendGridChildColumnCmd implements ICmd {

    private IInDesignGridListener listener = null;
    private InDesignGridColumn column = null;
    private int index = -1;

    public AppendGridChildColumnCmd(IInDesignGridListener listener, int index, InDesignGridColumn column) {
        this.listener = listener;
        this.column = column;
        this.index = index;
    }

    @Override
    public boolean doCmd() {
        // The header content is flagged dirty before requestLayout so the next layout pass
        // rebuilds the header rather than reusing it. doCmd returns true in every case.
        listener.getGrid().getColumnHeader().setContentDirty(true);
        listener.getGrid().requestLayout();
        return true;
    }

    @Override
    public void undoCmd() {

    }

}
