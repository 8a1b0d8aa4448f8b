/*
 * Defines the "ERPService" service, whose commands are looked up by name in a static prototype
 * map. The map is filled once, when the class loads, by passing a fresh instance to the inherited
 * initPrototype. getCmdImplTable pairs the name "ApplyMultiNewOIDCmd" with an instance of that
 * command. newServiceContext wraps a VE created by the given factory in a DefaultContext.
 */
package com.vellelia.yes.mid.cmd;

import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class ERPService extends GeneralService<DefaultContext> {
	public static final String ServiceName = "ERPService";
	public static HashMap<String, IServiceCmd<?>> prototype = null;
	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new ERPService());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String name) {
		// Returns null when no command is registered under name; the context argument plays no
		// part in the lookup.
		return (IServiceCmd<DefaultContext>) prototype.get(name);
	}

	@Override
	public String getServiceName() {
		return ERPService.ServiceName;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { { "ApplyMultiNewOIDCmd", new ApplyMultiNewOIDCmd() },};
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new ERPService();
	}
	
	@Override
	public IServiceContext newServiceContext(IMidVEFactory veFactory) throws Throwable {
		return new DefaultContext(veFactory.createVE());
	}
}
