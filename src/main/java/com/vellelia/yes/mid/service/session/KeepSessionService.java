/*
 * Exposes the "KeepSession" service, whose single operation, "KeepSession", maps to a
 * KeepSessionCmd. When the class loads, a static map is passed with a new instance to
 * GeneralService.initPrototype, and getPrototype looks commands up in that map.
 */
package com.vellelia.yes.mid.service.session;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.session.KeepSessionCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class KeepSessionService extends GeneralService<DefaultContext> {
    private static HashMap<String, IServiceCmd<?>> prototype = null;

    static {
        prototype = new HashMap<String, IServiceCmd<?>>();
        KeepSessionService service = new KeepSessionService();
        GeneralService.initPrototype(prototype, service);
    }

    @Override
    public String getServiceName() {
        return "KeepSession";
    }
    
    @Override
	protected Object[][] getCmdImplTable() {
    	return new Object[][] { { "KeepSession", new KeepSessionCmd() } };
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// No fallback command is supplied.
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new KeepSessionService();
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String operation) {
		// Any name other than "KeepSession" yields null from the map lookup; the cast to the
		// DefaultContext type is unchecked.
		return (IServiceCmd<DefaultContext>) prototype.get(operation);
	}
}
