/*
 * Routes the commands InvokeExtService and InvokeExtService2 under the service name InvokeService.
 * Their shared prototype map is built once in a static block, and getPrototype looks commands up
 * there by name.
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

	public InvokeService() {
		super();
	}

	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new InvokeService());
	}

	@Override
	public String getServiceName() {
		return "InvokeService";
	}

	@Override
	protected Object[][] getCmdImplTable() {

		// Each command is built with true, whereas InvokeUnsafeService builds the same classes
		// with false; that flag is the only difference between the two tables.
		return new Object[][] { 
			{"InvokeExtService", new InvokeExtServiceCmd(true)}, 
			{"InvokeExtService2", new InvokeExtService2Cmd(true)}
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// The fallback is a new InvokeExtServiceCmd on each call, with the same flag as the table
		// entries.
		return new InvokeExtServiceCmd(true);
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);

	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new InvokeService();
	}

}
