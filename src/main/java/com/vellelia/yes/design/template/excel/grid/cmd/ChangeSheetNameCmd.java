/*
 * Command whose doCmd changes no state and returns true, and whose undoCmd has no body.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;

public class ChangeSheetNameCmd implements ICmd {

    @Override
    public boolean doCmd() {
        return true;
    }

    @Override
    public void undoCmd() {

    }
}
