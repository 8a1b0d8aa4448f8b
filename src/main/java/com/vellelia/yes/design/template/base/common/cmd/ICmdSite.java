/*
 * Declares a single method that accepts a command and returns nothing.
 */
package com.vellelia.yes.design.template.base.common.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;

public interface ICmdSite {
    public abstract void doCmd(ICmd cmd);
}
