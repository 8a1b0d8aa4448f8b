/*
 * Wraps one command so that each doCmd first runs a session check on the context's VE and
 * environment, and runs the command only if that check does not throw.
 */
package com.vellelia.yes.mid.service;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.session.DefaultSessionCheck;
import com.vellelia.yigo.mid.base.BaseContext;

public class GeneralCmdExecutor<C extends BaseContext> {
    private IServiceCmd<C> cmd = null;

    public GeneralCmdExecutor(IServiceCmd<C> cmd) {
        this.cmd = cmd;
    }

    public Object doCmd(C context) throws Throwable {
        // 执行操作前，对当前操作进行会话检查
        new DefaultSessionCheck().check(context.getVE(), context.getEnv());
        // 执行操作
        return this.cmd.doCmd(context);
    }
}
