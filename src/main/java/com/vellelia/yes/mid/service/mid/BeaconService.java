/*
 * Service that exposes BeaconCommitCmd under the command name "BeaconCommitCmd". Its command table
 * is loaded into a static prototype map once, at class load. getPrototype then looks commands up
 * by name in that map, and no default implementation is offered.
 */
package com.vellelia.yes.mid.service.mid;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.service.mid.beaconservice.cmds.BeaconCommitCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class BeaconService extends GeneralService<DefaultContext> {
	
	public static final String SERVICE_NAME = BeaconService.class.getSimpleName();

	/**
	 * The key prefix is the fully qualified class name plus a colon, e.g.
	 * "com.vellelia.yes.mid.service.mid.BeaconService:".
	 */
	public static final String SESSION_PARA_KEY_PREFIX_SCS = BeaconService.class.getName() + ":";

	/**
	 * Shared by all instances and written only in the static block below, so later lookups read a
	 * map that is already filled.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;
	
	static{
		prototype = new HashMap<String, IServiceCmd<?>>();
		// A throwaway instance is passed in so initPrototype can read its command table while the
		// class is still initialising.
		initPrototype(prototype, new BeaconService());
	}

	@Override
	public String getServiceName() {
		return SERVICE_NAME;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new BeaconService();
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] {new Object[] { BeaconCommitCmd.class.getSimpleName(), new BeaconCommitCmd() }, };
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// Returns null for a name not in the table. A hit returns the single stored instance, cast
		// unchecked to the DefaultContext form.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

}
