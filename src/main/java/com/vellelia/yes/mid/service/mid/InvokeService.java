/*
 * Exposes "InvokeService", binding "InvokeExtService" and "InvokeExtService2" to command objects
 * built with the flag true. A static map set up through GeneralService.initPrototype at class load
 * serves getPrototype lookups, and this service also returns a command from getDefaultImpl.
 */
package com.vellelia.yes.mid.service.mid;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.mid.InvokeExtService2Cmd;
import com.vellelia.yes.mid.cmd.mid.InvokeExtServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class InvokeService extends GeneralService<DefaultContext> {
    private static HashMap<String, IServiceCmd<?>> prototype = null;

    static {
        prototype = new HashMap<String, IServiceCmd<?>>();
        InvokeService service = new InvokeService();
        GeneralService.initPrototype(prototype, service);
    }

    @Override
    public String getServiceName() {
        return "InvokeService";
    }

    @Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { { "InvokeExtService", new InvokeExtServiceCmd(true) }, { "InvokeExtService2", new InvokeExtService2Cmd(true) } };
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// Builds a new InvokeExtServiceCmd(true) on each call, with the same flag the table uses.
		return new InvokeExtServiceCmd(true);
	}
	
    @Override
    public IServiceProvider<DefaultContext> newInstance() {
        return new InvokeService();
    }

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String operation) {
		// An operation missing from the map returns null here; getDefaultImpl is a separate
		// method.
		return (IServiceCmd<DefaultContext>) prototype.get(operation);
	}
}
