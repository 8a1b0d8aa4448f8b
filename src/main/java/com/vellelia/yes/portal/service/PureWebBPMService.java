/*
 * Exposes workflow operations as commands of one service named PureWebBPM: starting, ending,
 * restarting and killing instances; opening, committing, batch-committing and rolling back
 * workitems; endorsing tasks; and adding or deleting delegate data. A command table pairs each
 * string key with a command object. A static map shared by all instances is handed to
 * initPrototype once, when the class loads. getPrototype then resolves a key against that map.
 */
package com.vellelia.yes.portal.service;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.portal.cmd.PureAddDelegateDataCmd;
import com.vellelia.yes.portal.cmd.PureBatchCommitWorkitemCmd;
import com.vellelia.yes.portal.cmd.PureCommitWorkitemCmd;
import com.vellelia.yes.portal.cmd.PureDeleteDelegateDataCmd;
import com.vellelia.yes.portal.cmd.PureEndInstanceCmd;
import com.vellelia.yes.portal.cmd.PureEndorseTaskCmd;
import com.vellelia.yes.portal.cmd.PureKillInstanceCmd;
import com.vellelia.yes.portal.cmd.PureOpenWorkitemCmd;
import com.vellelia.yes.portal.cmd.PureRestartInstanceByOIDCmd;
import com.vellelia.yes.portal.cmd.PureRestartInstanceCmd;
import com.vellelia.yes.portal.cmd.PureRollbackToWorkitemCmd;
import com.vellelia.yes.portal.cmd.PureStartInstanceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class PureWebBPMService extends GeneralService<DefaultContext> {

	/**
	 * Created in the static block below and shared by every instance; no code in this class
	 * assigns it again afterwards.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		// Runs once per class load, before any instance can serve a lookup, with a separate
		// instance passed in alongside the empty map.
		initPrototype(prototype, new PureWebBPMService());
	}

	@Override
	public String getServiceName() {
		return "PureWebBPM";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new PureWebBPMService();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String sKey) {
		// A key with no entry gives null rather than an exception, and the cast is unchecked, so
		// the stored command's context type is not verified here.
		return (IServiceCmd<DefaultContext>)prototype.get(sKey);
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// Each row is a key followed by its command object, and a new array with new command
		// objects is built on every call.
		return new Object[][]{
				{"PureStartInstance", 				new PureStartInstanceCmd()},
				{"PureEndInstance", 				new PureEndInstanceCmd()},
				{"PureRestartInstance", 			new PureRestartInstanceCmd()},
				{"PureRestartInstanceByOID", 		new PureRestartInstanceByOIDCmd()},
				{"PureOpenWorkitem", 				new PureOpenWorkitemCmd()},
				{"PureCommitWorkitem", 				new PureCommitWorkitemCmd()},
				{"PureBatchCommitWorkitem", 		new PureBatchCommitWorkitemCmd()},
				{"PureRollbackToWorkitem", 			new PureRollbackToWorkitemCmd()},
				{"PureKillInstance", 				new PureKillInstanceCmd()},
				{"PureEndorseTask", 				new PureEndorseTaskCmd()},
				{"PureAddDelegateData", 			new PureAddDelegateDataCmd()},
				{"PureDeleteDelegateData", 			new PureDeleteDelegateDataCmd()},
		};
	}

}
