/*
 * Routes the two commands of the PureMid service, pureInvokeService and pureEvalMidExp, to their
 * command prototypes and provides no default command.
 */
package com.vellelia.yes.portal.service;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.portal.cmd.PureEvalMidExpCmd;
import com.vellelia.yes.portal.cmd.PureInvokeServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class PureMidService extends GeneralService<DefaultContext> {

	/**
	 * Built once in the static block and shared by every instance.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new PureMidService());
	}

	@Override
	public String getServiceName() {
		return "PureMid";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new PureMidService();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// These names start with a lower-case letter, and the HashMap lookup in getPrototype is
		// case-sensitive, so PureInvokeService would not match.
		return new Object[][] {
			{ "pureInvokeService", new PureInvokeServiceCmd() },
			{ "pureEvalMidExp", new PureEvalMidExpCmd() }
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

}
