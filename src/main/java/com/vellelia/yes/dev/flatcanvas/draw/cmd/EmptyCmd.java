/*
 * Command that changes nothing: execution reports success and undo does nothing.
 */
package com.vellelia.yes.dev.flatcanvas.draw.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;

public class EmptyCmd implements ICmd {

    @Override
    public boolean doCmd() {
        return true;
    }

    @Override
    public void undoCmd() {
    }
}
