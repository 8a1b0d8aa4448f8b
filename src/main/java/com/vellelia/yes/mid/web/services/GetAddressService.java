/*
 * Declares a service named "GetAddressService" with a command table that maps "GetAxesCmd" and
 * "GetLengthCmd" to instances built with this service. Unlike the table-based services that keep a
 * prototype map, it has none, and getPrototype returns null for any command.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public class GetAddressService extends GeneralService<DefaultContext> {

	public GetAddressService() {
		super();
	}

	public String getServiceName() {
		return "GetAddressService";
	}

	public IServiceProvider<DefaultContext> newInstance() {
		return new GetAddressService();
	}

	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return null;
	}

	/*
	 * Service cmd table
	 * { "CmdName", cmd instance }
	 */
	protected Object[][] getCmdImplTable() {
		return new Object[][]{
				{ "GetAxesCmd"				,	new GetAxesCmd(this, (byte)0) },
				{ "GetLengthCmd"			,	new GetLengthCmd(this, (byte)0) }
		};
	}

	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}
}
