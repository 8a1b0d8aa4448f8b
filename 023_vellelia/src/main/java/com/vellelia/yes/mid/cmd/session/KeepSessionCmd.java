/*
 * Serves the "KeepSession" command: dealArguments ignores its arguments and doCmd does no work
 * beyond returning true, so a call only reaches the command and gets a fixed answer back.
 */
package com.vellelia.yes.mid.cmd.session;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

public class KeepSessionCmd extends DefaultServiceCmd {

    public KeepSessionCmd() {
    }

    @Override
    public void dealArguments(DefaultContext _context, StringHashMap<Object> _args) throws Throwable {

    }

    @Override
    public Object doCmd(DefaultContext _context) throws Throwable {
        return true;
    }

    @Override
    public String getCmd() {
        return "KeepSession";
    }
    
    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        // The class holds no state, so a fresh object carries nothing over from earlier calls.
        return new KeepSessionCmd();
    }
}
