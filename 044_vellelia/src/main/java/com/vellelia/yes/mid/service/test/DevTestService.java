/*
 * Registers a development test service named "DevTest" whose command table holds one entry,
 * "ThrowException", bound to a DevThrowExceptionCmd. A static block builds the shared prototype
 * map once, when the class loads, by passing a fresh instance to initPrototype. getPrototype looks
 * commands up in that map by id. newInstance hands out new service objects while they all keep
 * sharing the same map.
 */
package com.vellelia.yes.mid.service.test;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class DevTestService extends GeneralService<DefaultContext> {
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new DevTestService());
	}

	@Override
	public String getServiceName() {
		return "DevTest";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][]{
				{ "ThrowException", new DevThrowExceptionCmd() }
				};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// No default command is supplied; null is returned.
		return null;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String id) {
		// An id that is not in the map yields null. The cast is unchecked because the map stores
		// commands of any context type.
		return (IServiceCmd<DefaultContext>)prototype.get(id);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance(){
		return new DevTestService();
	}

}
