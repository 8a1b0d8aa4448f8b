/*
 * Provides the expression-evaluation commands EvalMidExp and EvalNamedMidExp under the service
 * name EvalMidExp. The static block builds one shared map when the class loads and passes it, with
 * a throwaway instance, to initPrototype; getPrototype answers each command name from that map.
 */
package com.vellelia.yes.mid.service.mid;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.mid.EvalMidExpCmd;
import com.vellelia.yes.mid.cmd.mid.EvalNamedMidExpCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class EvalMidExpService extends GeneralService<DefaultContext> {

	public EvalMidExpService() {
		super();
	}
	
	/**
	 * Public and shared by all instances; a name not in the map yields null from getPrototype.
	 */
	public static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new EvalMidExpService());	
	}
	
	@Override
	public String getServiceName() {
		return "EvalMidExp";
	}
	
	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] {
			{"EvalMidExp", new EvalMidExpCmd()}, 
			{"EvalNamedMidExp", new EvalNamedMidExpCmd()}
		};
	}

	/**
	 * No fallback command is supplied: this returns null rather than an implementation.
	 */
	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return (IServiceCmd<DefaultContext>)prototype.get(cmd);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new EvalMidExpService();
	}

}
