/*
 * Maps workflow task action names to command objects and hands them out by action. The static
 * block builds one shared map when the class loads, by passing a fresh instance to
 * GeneralService.initPrototype. getPrototype then reads that map, so an action not in it yields
 * null. The environment and result hooks do nothing, and each new context wraps a VE created by
 * the given factory.
 */
package com.vellelia.yes.bpm.extend.service;

import com.vellelia.yes.bpm.service.cmd.RefuseTaskCmd;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class BPMExtendService extends com.vellelia.yes.mid.service.GeneralService<BPMContext> {
	private static HashMap<String, com.vellelia.yes.mid.cmd.IServiceCmd<?>> prototype = null;
	
	static {
		prototype = new HashMap<String, com.vellelia.yes.mid.cmd.IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new BPMExtendService());
	}

	public String getServiceName() {
		return "BPMExtendService";
	}

	protected Object[][] getCmdImplTable() {
		// Five entries: three are keyed by their command's TAG constant and two by literal names.
		return new Object[][] {
			{ EndorseTaskCmd.TAG, new EndorseTaskCmd() }, 
			{ LaunchTaskCmd.TAG, new LaunchTaskCmd() },
	        { TransferTaskCmd.TAG, new TransferTaskCmd() },
	        { "RefuseTask", new RefuseTaskCmd() },
	        { "BatchEndorseTask", new BatchEndorseTaskCmd() }
		};
	}

	/**
	 * No fallback command is supplied for actions outside the table.
	 */
	protected com.vellelia.yes.mid.cmd.IServiceCmd<BPMContext> getDefaultImpl() {
		return null;
	}

	@Override
	public void dealWithEnv(BPMContext context, String action, IServiceEnvData serviceEnvData) throws Throwable {
		
	}

	@Override
	public void dealWithResult(BPMContext context, String action, Object result) throws Throwable {
		
	}

	@Override
	public com.vellelia.yes.mid.cmd.IServiceCmd<BPMContext> getPrototype(BPMContext context, String action) {
		return (com.vellelia.yes.mid.cmd.IServiceCmd<BPMContext>)prototype.get(action);
	}

	public IServiceContext newServiceContext(IMidVEFactory factory) throws Throwable {
		return new BPMContext(factory.createVE());
	}

	public IServiceProvider<BPMContext> newInstance() {
		return new BPMExtendService();
	}
}
