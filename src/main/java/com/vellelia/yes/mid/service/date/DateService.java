/*
 * Registers the Date service, whose commands cover the server date, the database date and the
 * server timezone offset, and resolves command names to them.
 */
package com.vellelia.yes.mid.service.date;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.date.ServerDBDateCmd;
import com.vellelia.yes.mid.cmd.date.ServerDateCmd;
import com.vellelia.yes.mid.cmd.date.ServerTimezoneOffsetCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class DateService extends GeneralService<DefaultContext> {

	/**
	 * One static map for all instances, prepared by GeneralService.initPrototype in the static
	 * block using a fresh DateService.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();

		GeneralService.initPrototype(prototype, new DateService());
	}

	@Override
	public String getServiceName() {
		return "Date";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new DateService();
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// Plain map lookup: an unknown name yields null, as there is no default implementation.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// Name and command object pairs for the three date commands.
		return new Object[][] { 
				{ "ServerDate", new ServerDateCmd() }, 
				{ "ServerDBDate", new ServerDBDateCmd() }, 
				{ "ServerTimezoneOffset", new ServerTimezoneOffsetCmd() } };
	}
}
