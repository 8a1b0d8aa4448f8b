/*
 * Groups mobile client commands, among them an MD5 check, JSON printing and environment and
 * offline information, under the service name MobileService. The static prototype map is filled
 * once at class load through GeneralService.initPrototype, getPrototype reads it by exact name,
 * and checkSecurity is empty, so this service checks none of these commands.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.mobile.CheckMD5Cmd;
import com.vellelia.yes.mid.web.cmd.mobile.GetMobileEnvDefCmd;
import com.vellelia.yes.mid.web.cmd.mobile.GetOfflineInfoCmd;
import com.vellelia.yes.mid.web.cmd.mobile.GetThirdAppEnvInfoCmd;
import com.vellelia.yes.mid.web.cmd.mobile.PrintToJSONCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class MobileService extends GeneralService<DefaultContext> {

	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new MobileService());
	}

	@Override
	public String getServiceName() {
		return "MobileService";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new MobileService();
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] {
			{ "CheckMD5", (IServiceCmd<?>) new CheckMD5Cmd() },
			{ "PrintToJSON", (IServiceCmd<?>) new PrintToJSONCmd() },
			{ "GetMobileEnvDef", new GetMobileEnvDefCmd() }, 
			{ "GetOfflineInfo", new GetOfflineInfoCmd() },
			{ "GetThirdAppEnvInfo", new GetThirdAppEnvInfoCmd() }
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	/**
	 * Uses the name exactly as given; names not in the map return null.
	 */
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdName) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmdName);
	}

	/**
	 * Empty body, so no command of this service is checked here.
	 */
	@Override
	public void checkSecurity(DefaultContext context, String cmd, StringHashMap<Object> dataTable) throws Throwable {
	}
}
