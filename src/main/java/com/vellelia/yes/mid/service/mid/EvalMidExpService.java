/*
 * Exposes the "EvalMidExp" service with two operations, "EvalMidExp" and "EvalNamedMidExp", each
 * mapped to its command object. At class load the static map and a new instance are passed to
 * GeneralService.initPrototype, and getPrototype reads that map by operation name.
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
	/**
	 * Because this field is public, code outside the class can reach and change the map that
	 * getPrototype consults on each call.
	 */
	public static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		EvalMidExpService service = new EvalMidExpService();
        GeneralService.initPrototype(prototype, service);
	}
	@Override
    public String getServiceName() {
        return "EvalMidExp";
    }

	@Override
	protected Object[][] getCmdImplTable() {	
		return new Object[][] { { "EvalMidExp", new EvalMidExpCmd() }, { "EvalNamedMidExp", new EvalNamedMidExpCmd() } };
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// No fallback command is supplied.
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new EvalMidExpService();
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String operation) {
		return (IServiceCmd<DefaultContext>) prototype.get(operation);
	}

}
