/*
 * A no-op command: doCmd always returns true and undoCmd has nothing to reverse.
 */
package com.vellelia.yes.design.template.base.common.cmd;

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
