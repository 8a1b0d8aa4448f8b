/*
 * Undoable grid edit that splits a rectangular block of cells and merges it back on undo. doCmd
 * saves the block bounds (left, top, right, bottom) and asks the grid to split them. undoCmd
 * merges that saved block, so it must run after doCmd, because the saved bounds start at -1.
 */
package com.vellelia.yes.dev.formdesign2.cmd.grid;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;

public class SplitCellCmd implements ICmd {

    private DesignGrid2 grid = null;

    private int left        = -1;
    private int top         = -1;
    private int right       = -1;
    private int bottom      = -1;

    private boolean decide = false;

    /**
     * Copies of the bounds made by doCmd, so undoCmd merges exactly the block that was split.
     */
    private int oldLeft     = -1;
    private int oldTop      = -1;
    private int oldRight    = -1;
    private int oldBottom   = -1;

    public SplitCellCmd(DesignGrid2 grid, int left, int top, int right, int bottom, boolean decide) {
        this.grid = grid;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.decide = decide;
    }

    @Override
    public boolean doCmd() {
        this.oldLeft = this.left;
        this.oldTop = this.top;
        this.oldRight = this.right;
        this.oldBottom = this.bottom;
        this.grid.split(this.left, this.top, this.right, this.bottom);
        return true;
    }

    @Override
    public void undoCmd() {
        // Merging the same bounds turns the split cells back into one block.
        this.grid.merge(this.oldLeft, this.oldTop, this.oldRight, this.oldBottom);
    }
}
