/*
 * Exposes a service named "ComboBoxService" whose one command, "getQueryItems", is resolved by
 * name from a prototype map. The map is filled once, when the class loads, by initPrototype from a
 * fresh instance, and getPrototype only reads from it.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class ComboBoxService extends GeneralService<DefaultContext> 
{
	/**
	 * Shared by every instance. The static block must populate it before any lookup, and that
	 * happens at class initialization, before any instance can call getPrototype.
	 */
	private static HashMap<String,IServiceCmd<?>> prototype = null;
    static {
    	prototype = new HashMap<String,IServiceCmd<?>>();
    	initPrototype(prototype, new ComboBoxService());
    }
	
	public ComboBoxService() {
		super();
	}

	@Override
	public String getServiceName() {
		return "ComboBoxService";
	}

	/*
	 * Service cmd table
	 * { "CmdName", cmd instance }
	 */
	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][]{
				{ "getQueryItems", new a(this, (byte)0) },
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new ComboBoxService();
	}
}
