/*
 * Undoable rename of a grid sheet: doCmd records the model's current caption before writing the
 * new one, and undoCmd writes the recorded caption back, so undo restores the right name only
 * after doCmd has run.
 */
package com.vellelia.yes.design.template.excel.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;

/**
 * 更改Sheet的名称的命令
 *
 */
public class ChangeSheetNameCmd implements ICmd {

    private BaseGrid grid = null;
    private String newName = null;
    private String oldName = null;

    /**
     * constructor
     *
     * @param grid BaseGrid
     * @param name name
     */
    public ChangeSheetNameCmd(BaseGrid grid, String name) {
        this.grid = grid;
        this.newName = name;
    }

    @Override
    public void undoCmd() {
        this.grid.getModel().setCaption(oldName);
    }

    @Override
    public boolean doCmd() {
        this.oldName = this.grid.getModel().getCaption();
        this.grid.getModel().setCaption(newName);
        return true;
    }
}
