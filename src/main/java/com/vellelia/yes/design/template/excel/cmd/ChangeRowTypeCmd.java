/*
 * Row-type change command whose doCmd does no work and returns false, and whose undoCmd is empty.
 */
package com.vellelia.yes.design.template.excel.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;

/**
 * 更改行类型的命令
 *
 */
public class ChangeRowTypeCmd implements ICmd {

    @Override
    public void undoCmd() {
    }

    @Override
    public boolean doCmd() {
        return false;
    }
}
