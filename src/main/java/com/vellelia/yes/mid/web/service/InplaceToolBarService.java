package com.vellelia.yes.mid.web.service;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

/**
 * Service of the in-place tool bar: batchOperation gives the process definition bound to a form's
 * data object, for the batch operations of the bar.
 */
public class InplaceToolBarService extends GeneralService<DefaultContext> {

	public InplaceToolBarService() {
		super();
	}

	public String getServiceName() {
		return "InplaceToolBarService";
	}

	public IServiceProvider<DefaultContext> newInstance() {
		return new InplaceToolBarService();
	}

	/**
	 * Returns null. Commands are listed only in getCmdImplTable below, with no static prototype
	 * map as in WebMetaService.
	 */
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return null;
	}

	/*
	 * Service cmd table
	 * { "CmdName", cmd instance }
	 */
	protected Object[][] getCmdImplTable() {
		// The only command of this service. Each lookup of "batchOperation" resolves to this one
		// instance, which is given this service.
		return new Object[][] {
				{ "batchOperation", new BatchOperationCmd(this, (byte) 0) }
		};
	}

	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}
}
