/*
 * Serves the LoadSysPara command by returning the system parameter tables as JSON, taken from the
 * shared ParaTableCollection instance. The command reads no arguments and its security check does
 * nothing, so its id is just the fixed command name.
 */
package com.vellelia.yes.mid.service.sys;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.struct.syspara.ParaTableCollection;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

final class LoadSysParaCmd implements IServiceCmd<DefaultContext> {

    @Override
    public final String getCmd() {
        return "LoadSysPara";
    }

    @Override
    public final IServiceCmd<DefaultContext> newInstance() {
        return null;
    }

    @Override
    public final String getCmdId(IServiceContext context, StringHashMap arguments) throws Throwable {
        return this.getCmd();
    }

    @Override
    public final void checkSecurity(IServiceProvider provider, IServiceContext context, String cmd, StringHashMap arguments) throws Throwable {

    }

    @Override
    public final Object doCmd(IServiceContext context) throws Throwable {

        // The collection is the process-wide singleton, so each call serializes that shared state
        // as it stands at the moment of the call.
        ParaTableCollection sysPara = ParaTableCollection.getInstance();
        return sysPara.toJSON();
    }

    @Override
    public final void dealArguments(IServiceContext context, StringHashMap arguments) throws Throwable {

    }
}
