/*
 * Registers the Deploy service for creating files, deploying and testing connections, and
 * overrides checkSecurity to run a user check taken from the request header.
 */
package com.vellelia.yes.mid.service.deploy;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.deploy.CreateFileCmd;
import com.vellelia.yes.mid.cmd.deploy.DeployCmd;
import com.vellelia.yes.mid.cmd.deploy.TestConnectionCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.session.DefaultUserCheck;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class DeployService extends GeneralService<DefaultContext> {

	/**
	 * Static and shared, built in the static block via GeneralService.initPrototype.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();

		GeneralService.initPrototype(prototype, new DeployService());
	}

	@Override
	public String getServiceName() {
		return "Deploy";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new DeployService();
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// Null for names not registered.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// Three command names, each bound to one command object.
		return new Object[][] { { "CreateFile", new CreateFileCmd() }, { "Deploy", new DeployCmd() },
				{ "TestConnection", new TestConnectionCmd() } };
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	public void checkSecurity(DefaultContext context, String cmd, StringHashMap<Object> header) throws Throwable {
		// A new checker is made on each call, so no check state carries between requests.
		DefaultUserCheck dc = new DefaultUserCheck();
		// The userInfo header is cast to String, so a value of another type throws
		// ClassCastException; the command name is not used here.
		dc.check(context, (String) header.get("userInfo"));
	}
}
