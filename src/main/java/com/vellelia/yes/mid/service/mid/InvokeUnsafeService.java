/*
 * Exposes "InvokeUnsafe" with the same two operations and command types as InvokeService, but
 * every command, the default included, is built with the flag false. Commands come from a static
 * map set up through GeneralService.initPrototype at class load and read by getPrototype. The
 * class also overrides checkSecurity with an empty body.
 */
package com.vellelia.yes.mid.service.mid;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.mid.InvokeExtService2Cmd;
import com.vellelia.yes.mid.cmd.mid.InvokeExtServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class InvokeUnsafeService extends GeneralService<DefaultContext> {
    private static HashMap<String, IServiceCmd<?>> prototype = null;
    static {
        prototype = new HashMap<String, IServiceCmd<?>>();
        InvokeUnsafeService service = new InvokeUnsafeService();
        GeneralService.initPrototype(prototype, service);
    }

    @Override
    public String getServiceName() {
        return "InvokeUnsafe";
    }
    
    @Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { { "InvokeExtService", new InvokeExtServiceCmd(false) }, { "InvokeExtService2", new InvokeExtService2Cmd(false) } };
	}
	
	/**
	 * The body is empty, so calling this on an instance neither throws nor does any work.
	 */
	@Override
	public void checkSecurity(DefaultContext context, String operation, StringHashMap<Object> transferMap) throws Throwable {
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// Builds a fresh instance on each call, with the flag false as in the table.
		return new InvokeExtServiceCmd(false);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new InvokeUnsafeService();
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String operation) {
		return (IServiceCmd<DefaultContext>) prototype.get(operation);
	}
}
